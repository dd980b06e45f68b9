// Stand-in for the game's ChunkSection: 16x16x16 block states and 4x4x4 biomes.
package net.minecraft;

import io.netty.buffer.Unpooled;

public class class_2826 {
    private final class_2841<class_2680> states;
    private final class_2841<class_1959> biomes;
    /**
     * Counts only non-air blocks, whereas the game's section also counts random-ticking blocks and
     * non-empty fluids.
     */
    private int nonAir;

    public class_2826(class_2841<class_2680> states, class_2841<class_1959> biomes) {
        this.states = states;
        this.biomes = biomes;
        method_12253();
    }

    public class_2826(class_2378<class_1959> biomeRegistry) {
        this(new class_2841<>(class_2248.field_10651, class_2246.field_10124.method_9564(), class_2841.class_6563.field_34569),
                new class_2841<>(class_2361.of(biomeRegistry), class_1959.plains(biomeRegistry), class_2841.class_6563.BIOME));
    }

    public class_2680 method_12254(int x, int y, int z) { return states.method_12321(x, y, z); }

    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        class_2680 old = states.method_16678(x, y, z, state);
        nonAir += (state.method_26215() ? 0 : 1) - (old.method_26215() ? 0 : 1);
        return old;
    }

    public boolean method_38292() { return nonAir == 0; }
    public class_2841<class_2680> method_12265() { return states; }
    public class_2841<class_1959> method_38294() { return biomes; }

    public void method_12253() {
        nonAir = 0;
        for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) if (!states.method_12321(x, y, z).method_26215()) nonAir++;
    }

    public int method_12260() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        method_12257(buf);
        return buf.writerIndex();
    }

    public void method_12257(class_2540 buf) {
        buf.writeShort(nonAir);
        states.write(buf);
        biomes.write(buf);
    }

    public void method_12258(class_2540 buf) {
        nonAir = buf.readShort();
        states.read(buf);
        biomes.read(buf);
    }
}
