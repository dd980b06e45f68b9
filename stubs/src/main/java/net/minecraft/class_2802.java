// Stand-in for the game's (server) chunk manager: which chunks of a world are made.
package net.minecraft;

public class class_2802 {
    private final class_1937 world;

    class_2802(class_1937 world) { this.world = world; }

    public boolean method_12123(int cx, int cz) { return world.loadedChunk(cx, cz) != null; }
    public class_2818 method_21730(int cx, int cz) { return world.loadedChunk(cx, cz); }
}
