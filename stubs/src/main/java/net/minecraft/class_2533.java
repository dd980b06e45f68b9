// Stand-in for the game's TrapdoorBlock.
package net.minecraft;

import java.util.List;

public class class_2533 extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2746 field_11631 = class_2746.of("open"), POWERED = class_2746.of("powered");
    private final class_8177 field_42768;

    public class_2533(class_8177 type, class_4970.class_2251 settings) {
        super(settings);
        this.field_42768 = type;
    }

    /**
     * Unlike the game's trapdoor, there is no half or waterlogged property, so top and bottom
     * trapdoors are not told apart.
     */
    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(FACING, field_11631, POWERED)); }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!field_42768.comp_1471()) return class_1269.field_5811;
        return toggle(world, pos, state, player, field_11631, field_42768.comp_1294(), field_42768.comp_1293());
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        redstone(world, pos, state, field_11631, POWERED, field_42768.comp_1294(), field_42768.comp_1293());
    }
}
