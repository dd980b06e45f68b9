// Stand-in for the game's ScreenHandler: slots, clicks and the cursor stack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final class_3917<?> type;
    private final int syncId;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) { this.type = type; this.syncId = syncId; }

    protected class_1735 method_7621(class_1735 slot) { field_7761.add(slot); return slot; }
    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    public void method_34252() {}

    /** A plain pickup click: the slot's stack goes to the cursor, or the cursor into the slot. */
    public void method_7593(int slot, int button, class_1713 action, class_1657 player) {
        if (slot < 0 || slot >= field_7761.size() || action != class_1713.field_7790) return;
        class_1735 s = field_7761.get(slot);
        class_1799 inSlot = s.method_7677();
        s.method_7673(cursor);
        cursor = inSlot;
    }

    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    public boolean method_7597(class_1657 player) { return true; }
}
