// Stand-in for the game's ChunkData: the bytes of every section of a chunk, written in order.
package net.minecraft;

import io.netty.buffer.Unpooled;

public class class_6603 {
    private final byte[] sections;

    public class_6603(class_2818 chunk) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        for (class_2826 section : chunk.method_12006()) section.method_12257(buf);
        sections = new byte[buf.readableBytes()];
        buf.readBytes(sections);
    }

    public class_2540 method_38586() { return new class_2540(Unpooled.wrappedBuffer(sections)); }
}
