// Stand-in for the loader API's client payload sending: payloads go to the server receiver for the local player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static volatile class_3222 serverPlayer;

    public static boolean canSend(class_8710.class_9154<?> id) { return serverPlayer != null && ServerPlayNetworking.canReceive(id); }

    public static void send(class_8710 payload) {
        class_3222 player = serverPlayer;
        if (player == null || !ServerPlayNetworking.receive(player, payload))
            throw new IllegalStateException("Cannot send " + payload.method_56479() + ": not connected or the server does not receive it");
    }
}
