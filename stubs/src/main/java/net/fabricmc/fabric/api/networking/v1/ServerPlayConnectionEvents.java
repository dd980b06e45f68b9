// Stand-in for the loader API's player join/leave events.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {

    public static final Event<Join> JOIN = new Event<>(ls -> (h, sender, s) -> {
        for (Join l : ls) l.onPlayReady(h, sender, s);
    });
    public static final Event<Disconnect> DISCONNECT = new Event<>(ls -> (h, s) -> {
        for (Disconnect l : ls) l.onPlayDisconnect(h, s);
    });

    public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }
    public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }
}
