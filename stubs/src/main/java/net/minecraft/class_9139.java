// Stand-in for the game's PacketCodec: a payload's codec, which the payload registry only keeps under its id.
package net.minecraft;

public interface class_9139<B, V> {
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {};
    }
}
