// Stand-in for the game's NbtList: a list of NBT values of one type.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<Object> {
    public class_2487 method_10602(int i) { return i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); }
    public String method_10608(int i) { return i < size() && get(i) instanceof class_2519 s ? s.value() : ""; }
    int elementType() { return isEmpty() ? 0 : class_2487.typeOf(get(0)); }
}
