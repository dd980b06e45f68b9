// Stand-in for the game's ChunkDataSender: sends a chunk to one player.
package net.minecraft;

public class class_8608 {
    public static void method_52390(class_3244 handler, class_3218 world, class_2818 chunk) {
        handler.method_14364(new class_2672(chunk, world.method_22336(), null, null));
    }
}
