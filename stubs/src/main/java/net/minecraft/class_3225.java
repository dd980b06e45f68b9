// Stand-in for the game's ServerPlayerInteractionManager: using and breaking blocks.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;
    private class_1934 mode = class_1934.field_9215;

    class_3225(class_3222 player) { this.player = player; }

    public class_1934 method_14257() { return mode; }
    void setGameMode(class_1934 mode) { this.mode = mode; }

    /** Breaks a block as the player: the loader API's break events decide. */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        class_2586 be = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, be)) return false;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, be);
        return true;
    }

    /** Uses a block as the player: the loader API's use event, then the block, then the held block item. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 r = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (r != class_1269.field_5811) return r;
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean skipBlock = player.method_5715() && !player.method_6047().method_7960();
        if (!skipBlock) {
            r = state.method_26204().method_55766(state, world, pos, player, hit);
            if (r.method_23665()) return r;
        }
        if (!stack.method_7960() && stack.method_7909() instanceof class_1747 item)
            return item.method_7712(new class_1750(player, hand, stack, hit));
        return class_1269.field_5811;
    }
}
