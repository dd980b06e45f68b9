// Stand-in for the game's ChestBlock: single or one half of a double chest (27 slots each, opened as a 9x3 container).
package net.minecraft;

import java.util.List;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2754<class_2745> field_10770 = class_2754.of("type", class_2745.values());

    public class_2281(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(FACING, field_10770)); }

    public static class_2350 method_9758(class_2680 state) {
        class_2350 f = state.method_11654(FACING);
        return state.method_11654(field_10770) == class_2745.field_12574 ? f.method_10170() : f.method_10160();
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!(world.method_8321(pos) instanceof class_1263 inv)) return class_1269.field_5811;
        // Always shows just this block's 27 slots in three rows; the game shows both halves of a
        // double chest as six rows.
        player.method_17355(new class_747((id, pinv, p) -> new class_1707(class_3917.field_17326, id, pinv, inv, 3), method_9518()));
        return class_1269.field_5812;
    }

    @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2595(pos, state, 27); }
}
