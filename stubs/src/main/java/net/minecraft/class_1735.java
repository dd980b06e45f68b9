// Stand-in for the game's Slot: one index of an inventory.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;
    private final int index;

    public class_1735(class_1263 inventory, int index) { this.inventory = inventory; this.index = index; }

    public class_1799 method_7677() { return inventory.method_5438(index); }
    public void method_7673(class_1799 stack) { inventory.method_5447(index, stack); }
}
