// Stand-in for the game's PlayerManager: the joined players, joins and leaves, the ban list, chat.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3335 bans = new class_3335();

    public class_3324(MinecraftServer server) { this.server = server; }

    public static GameProfile offlineProfile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public List<class_3222> method_14571() { return players; }
    public class_3335 method_14563() { return bans; }
    /**
     * Fixed at two chunks, where the game uses the server's configured view distance.
     */
    public int method_14568() { return 2; }
    public List<String> names() { return players.stream().map(p -> p.method_7334().getName()).toList(); }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** A network client connecting: refused while banned, else placed at spawn in the overworld. */
    public class_3222 join(String name) {
        GameProfile profile = offlineProfile(name);
        class_3336 ban = bans.get(profile.getId());
        if (ban != null) {
            MinecraftServer.print("[" + name + "|kick] You are banned from this server. Reason: " + ban.reason()
                    + (ban.expiry() == null ? "" : " Until: " + ban.expiry()));
            return null;
        }
        // Hands back the player already online with this id, whereas the game disconnects the
        // earlier connection as a duplicate login.
        class_3222 old = method_14602(profile.getId());
        if (old != null) return old;
        class_3218 world = server.method_30002();
        class_3222 p = new class_3222(server, world, profile);
        p.method_5814(0.5, class_3218.SPAWN_Y, 0.5);
        world.method_8649(p);
        players.add(p);
        server.method_3793().add(profile);
        MinecraftServer.print(name + " joined the game");
        class_1923 c = p.method_31476();
        int r = method_14568();
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++)
            class_8608.method_52390(p.field_13987, world, world.method_8500(new class_2338((c.field_9181 + x) * 16, 0, (c.field_9180 + z) * 16)));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, null, server);
        return p;
    }

    public void remove(class_3222 p) {
        if (!players.remove(p)) return;
        p.method_5848();
        p.method_37908().entities.remove(p);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
        MinecraftServer.print(p.method_7334().getName() + " left the game");
    }

    /** A player's chat line: broadcast only when the loader API's chat event allows it. */
    public boolean chat(class_3222 p, String text) {
        if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(text), p, null)) return false;
        MinecraftServer.print("<" + p.method_7334().getName() + "> " + text);
        return true;
    }
}
