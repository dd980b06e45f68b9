// Stand-in for the game's EnumProperty (values are named by their toString).
package net.minecraft;

import java.util.List;

public class class_2754<E extends Enum<E>> extends class_2769<E> {
    private class_2754(String name, List<E> values) { super(name, values); }

    @SafeVarargs
    public static <E extends Enum<E>> class_2754<E> of(String name, E... values) { return new class_2754<>(name, List.of(values)); }
}
