// Stand-in for the game's PlayerInventory: 36 stacks.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() { super(36); }
}
