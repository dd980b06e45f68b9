// Stand-in for the loader API's server-side payload receivers; receive() is how the stand-in delivers a client payload.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /**
     * Unlike the loader API, which throws for a payload type not yet registered, this accepts any
     * id.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static boolean canReceive(class_8710.class_9154<?> id) { return RECEIVERS.containsKey(id) && PayloadTypeRegistry.playC2S().contains(id); }

    @SuppressWarnings("unchecked")
    public static boolean receive(class_3222 player, class_8710 payload) {
        if (!canReceive(payload.method_56479())) return false;
        ((PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(player, player.method_5682()));
        return true;
    }

    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public record Context(class_3222 player, MinecraftServer server) {}
}
