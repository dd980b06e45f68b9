// Stand-in for the game's FenceGateBlock.
package net.minecraft;

import java.util.List;

public class class_2349 extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2746 OPEN = class_2746.of("open"), POWERED = class_2746.of("powered");
    private static final class_3414 OPEN_SOUND = class_8177.sound("fence_gate.open"), CLOSE_SOUND = class_8177.sound("fence_gate.close");

    public class_2349(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(FACING, OPEN, POWERED)); }

    /**
     * Toggles without turning; the game's gate also swings to face away from the player when
     * opening.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return toggle(world, pos, state, player, OPEN, OPEN_SOUND, CLOSE_SOUND);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        redstone(world, pos, state, OPEN, POWERED, OPEN_SOUND, CLOSE_SOUND);
    }
}
