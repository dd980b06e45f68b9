package fr.gallalin.meytopia.admin;

import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.util.Durations;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Timed mutes: per-player expiration, stored in {@link ServerData}. The chat
 *  is checked via {@link #allowChat}; expired mutes are cleared as they are read. */
public final class Mutes {
    private Mutes() {}

    /**
     * A new mute replaces any existing one rather than extending it. If now plus durationMs
     * overflows to a negative value, the mute reads as expired on its first check.
     */
    public static void mute(MinecraftServer server, UUID uuid, String name, long durationMs, String by) {
        ServerData data = ServerData.get(server);
        data.mutes.put(uuid, new ServerData.Mute(name, System.currentTimeMillis() + durationMs, by));
        data.method_80();
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) online.method_7353(class_2561.method_43470("Tu as été rendu muet pour " + Durations.format(durationMs) + ".").method_27692(class_124.field_1061), false);
    }

    public static boolean unmute(MinecraftServer server, UUID uuid) {
        ServerData data = ServerData.get(server);
        boolean had = data.mutes.remove(uuid) != null;
        if (had) {
            data.method_80();
            class_3222 online = server.method_3760().method_14602(uuid);
            if (online != null) online.method_7353(class_2561.method_43470("Tu peux de nouveau parler dans le chat.").method_27692(class_124.field_1060), false);
        }
        return had;
    }

    /** Remaining time in ms (0 = free). Clears expired mutes as it goes. */
    public static long remaining(MinecraftServer server, UUID uuid) {
        ServerData data = ServerData.get(server);
        ServerData.Mute m = data.mutes.get(uuid);
        if (m == null) return 0;
        long left = m.until() - System.currentTimeMillis();
        // A result of exactly 0 counts as expired, matching "0 = free".
        if (left <= 0) { data.mutes.remove(uuid); data.method_80(); return 0; }
        return left;
    }

    /** false = the player is muted (shows the remaining time and blocks the chat). */
    public static boolean allowChat(class_3222 sender) {
        // Checking chat can save the data when a mute has just run out.
        long left = remaining(sender.method_5682(), sender.method_5667());
        if (left <= 0) return true;
        sender.method_7353(class_2561.method_43470("Tu es muet. Temps restant : " + Durations.format(left) + ".").method_27692(class_124.field_1061), false);
        return false;
    }
}
