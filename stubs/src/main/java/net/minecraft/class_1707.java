// Stand-in for the game's GenericContainerScreenHandler: rows x 9 container slots, then the 36 player slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i));
        for (int i = 0; i < 36; i++) method_7621(new class_1735(playerInventory, i));
    }
}
