// Stand-in for the game's DispenserBlock: 9 slots; a redstone block beside it fires it once.
package net.minecraft;

import java.util.List;

public class class_2315 extends class_2248 {
    public static final class_2754<class_2350> field_10918 = class_2754.of("facing", class_2350.values());
    public static final class_2746 TRIGGERED = class_2746.of("triggered");

    public class_2315(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(field_10918, TRIGGERED)); }

    @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2595(pos, state, 9); }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        boolean p = powered(world, pos);
        if (p == state.method_11654(TRIGGERED)) return;
        world.method_8652(pos, state.method_11657(TRIGGERED, p), 2);
        if (p && world instanceof class_3218 sw) method_10012(sw, state, pos);
    }

    /**
     * Uses the first filled slot and drops at once; the game picks a random slot after a short
     * delay and fires items such as arrows.
     */
    public void method_10012(class_3218 world, class_2680 state, class_2338 pos) {
        if (!(world.method_8321(pos) instanceof class_1263 inv)) return;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960()) continue;
            class_1799 one = s.method_7972();
            one.method_7939(1);
            s.method_7934(1);
            if (s.method_7960()) inv.method_5447(i, class_1799.field_8037);
            method_9577(world, pos.method_10093(state.method_11654(field_10918)), one);
            return;
        }
    }
}
