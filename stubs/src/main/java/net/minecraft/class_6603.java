// Stand-in for the game's ChunkData: the bytes of every section of a chunk, sized first, then written in order.
package net.minecraft;

import io.netty.buffer.Unpooled;

public class class_6603 {
    private final byte[] sections;

    public class_6603(class_2818 chunk) {
        sections = new byte[method_38589(chunk)];
        method_38591(new class_2540(Unpooled.wrappedBuffer(sections).writerIndex(0)), chunk);
    }

    private static int method_38589(class_2818 chunk) {
        int size = 0;
        for (class_2826 section : chunk.method_12006()) size += section.method_12260();
        return size;
    }

    public static void method_38591(class_2540 buf, class_2818 chunk) {
        for (class_2826 section : chunk.method_12006()) section.method_12257(buf);
    }

    public class_2540 method_38586() { return new class_2540(Unpooled.wrappedBuffer(sections)); }
}
