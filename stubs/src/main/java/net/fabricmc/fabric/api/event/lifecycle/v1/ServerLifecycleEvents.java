// Stand-in for the loader API's server start/stop events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {

    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(ls -> s -> {
        for (ServerStarted l : ls) l.onServerStarted(s);
    });
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ls -> s -> {
        for (ServerStopped l : ls) l.onServerStopped(s);
    });

    public interface ServerStarted { void onServerStarted(MinecraftServer server); }
    public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}
