// Stand-in for the loader API's server tick event.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {

    public static final Event<EndTick> END_SERVER_TICK = new Event<>(ls -> s -> {
        for (EndTick l : ls) l.onEndTick(s);
    });

    public interface EndTick { void onEndTick(MinecraftServer server); }
}
