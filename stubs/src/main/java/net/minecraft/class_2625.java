// Stand-in for the game's SignBlockEntity.
package net.minecraft;

public class class_2625 extends class_2586 {
    public class_2625(class_2338 pos, class_2680 state) { super(pos, state); }
}
