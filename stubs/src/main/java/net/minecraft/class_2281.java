// Stand-in for the game's ChestBlock: single or one half of a double chest (27 slots each).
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

    @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2595(pos, state, 27); }
}
