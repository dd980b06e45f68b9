// Stand-in for the game's DoorBlock: two halves that open together.
package net.minecraft;

import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Doors keep the inherited full-block shape here; the game's door is a thin panel that moves with
 * the open state.
 */
public class class_2323 extends class_2248 {
    public static final class_2754<class_2350> field_10938 = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2754<class_2756> field_10946 = class_2754.of("half", class_2756.values());
    public static final class_2754<class_2750> field_10941 = class_2754.of("hinge", class_2750.values());
    public static final class_2746 field_10945 = class_2746.of("open"), POWERED = class_2746.of("powered");
    private final class_8177 type;

    public class_2323(class_8177 type, class_4970.class_2251 settings) {
        super(settings);
        this.type = type;
        setDefault(method_9564().method_11657(field_10946, class_2756.field_12607));
    }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(field_10938, field_10946, field_10941, field_10945, POWERED)); }

    public class_8177 method_51169() { return type; }

    private static class_2338 otherHalf(class_2680 state, class_2338 pos) {
        return state.method_11654(field_10946) == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
    }

    private void apply(class_1937 world, class_2338 pos, UnaryOperator<class_2680> change) {
        class_2680 s = world.method_8320(pos);
        class_2338 o = otherHalf(s, pos);
        world.method_8652(pos, change.apply(s), 10);
        class_2680 os = world.method_8320(o);
        if (os.method_26204() == this && os.method_11654(field_10946) != s.method_11654(field_10946)) world.method_8652(o, change.apply(os), 10);
    }

    public void method_10033(class_1297 entity, class_1937 world, class_2680 state, class_2338 pos, boolean open) {
        if (state.method_26204() != this || state.method_11654(field_10945) == open) return;
        apply(world, pos, s -> s.method_11657(field_10945, open));
        toggleSound(world, entity, pos, open, type.doorOpen(), type.doorClose());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!type.comp_1471()) return class_1269.field_5811;
        boolean open = !state.method_11654(field_10945);
        apply(world, pos, s -> s.method_11657(field_10945, open));
        toggleSound(world, player, pos, open, type.doorOpen(), type.doorClose());
        return class_1269.field_5812;
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        class_2338 o = otherHalf(state, pos);
        boolean p = powered(world, pos) || world.method_8320(o).method_26204() == this && powered(world, o);
        if (p == state.method_11654(POWERED)) return;
        apply(world, pos, s -> s.method_11657(POWERED, p).method_11657(field_10945, p));
        if (p != state.method_11654(field_10945)) toggleSound(world, null, pos, p, type.doorOpen(), type.doorClose());
    }
}
