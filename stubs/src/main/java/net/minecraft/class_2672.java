// Stand-in for the game's ChunkDataS2CPacket: a whole chunk for a client.
package net.minecraft;

import java.util.BitSet;

public class class_2672 implements class_2596<Object> {
    private final class_1923 pos;
    private final class_6603 data;

    public class_2672(class_2818 chunk, Object lighting, BitSet skyBits, BitSet blockBits) {
        this.pos = chunk.method_12004();
        this.data = new class_6603(chunk);
    }

    public class_1923 pos() { return pos; }
    public class_6603 method_38598() { return data; }
}
