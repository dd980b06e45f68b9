// Stand-in for the game's WorldChunk: 24 sections (y -64..319) of flat terrain made when first used.
package net.minecraft;

public class class_2818 {
    private final class_1923 pos;
    private final class_2826[] sections = new class_2826[24];

    /**
     * Fills every section with fixed flat layers when the chunk is built, unlike the game's chunk,
     * whose blocks come from the world generator or from saved data.
     */
    public class_2818(class_1937 world, class_1923 pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) {
            int y0 = world.bottom() + 16 * i;
            class_2841<class_2680> states = new class_2841<>(class_2248.field_10651, layer(y0), class_2841.class_6563.field_34569);
            for (int dy = 1; dy < 16; dy++) {
                class_2680 s = layer(y0 + dy);
                if (s != layer(y0)) for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) states.method_16678(x, dy, z, s);
            }
            sections[i] = new class_2826(states, world.biomes);
        }
    }

    private static class_2680 layer(int y) {
        class_2248 b = y == -64 ? class_2246.BEDROCK : y <= 55 ? class_2246.STONE : y <= 58 ? class_2246.DIRT : y == 59 ? class_2246.GRASS_BLOCK : class_2246.field_10124;
        return b.method_9564();
    }

    public class_2826[] method_12006() { return sections; }
    public class_1923 method_12004() { return pos; }

    private class_2826 section(class_2338 p) {
        int i = (p.method_10264() + 64) >> 4;
        return i < 0 || i >= sections.length ? null : sections[i];
    }

    public class_2680 getState(class_2338 p) {
        class_2826 s = section(p);
        return s == null ? class_2246.field_10124.method_9564() : s.method_12254(p.method_10263() & 15, p.method_10264() & 15, p.method_10260() & 15);
    }

    public class_2680 setState(class_2338 p, class_2680 state) {
        class_2826 s = section(p);
        return s == null ? state : s.method_12256(p.method_10263() & 15, p.method_10264() & 15, p.method_10260() & 15, state);
    }
}
