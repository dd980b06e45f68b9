// Stand-in for the game's ItemPlacementContext: who places what, and where.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    public class_1937 method_8045() { return player.method_37908(); }
    public class_1657 method_8036() { return player; }
    public class_1799 getStack() { return stack; }
    /**
     * This always offsets by the hit side, while the game keeps the clicked position when that
     * block can be replaced.
     */
    public class_2338 method_8037() { return hit.method_17777().method_10093(hit.method_17780()); }
}
