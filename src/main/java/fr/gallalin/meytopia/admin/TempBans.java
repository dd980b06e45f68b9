package fr.gallalin.meytopia.admin;

import com.mojang.authlib.GameProfile;

import fr.gallalin.meytopia.util.Durations;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

/** Logique commune des bannissements temporaires. */
public final class TempBans {

    private TempBans() {}

    /**
     * Ajoute le joueur a la liste des bannis jusqu'a {@code now + durationMs} et le kick
     * s'il est connecte. {@code reason} peut etre null (raison par defaut).
     *
     * @return la date d'expiration du bannissement
     */
    public static Date tempban(MinecraftServer server, GameProfile profile, long durationMs, String reason, String by) {
        Date now = new Date();
        // durationMs is not bounded. A value of 0 gives an expiry equal to now, and a value near
        // Long.MAX_VALUE overflows the sum.
        Date expires = new Date(now.getTime() + durationMs);
        String banReason = reason != null && !reason.isBlank() ? reason : "Banni temporairement";
        server.method_3760().method_14563().method_14633(new class_3336(profile, now, by, expires, banReason));

        // Only an online player is kicked with the message. For an offline profile, only the ban
        // entry is added.
        class_3222 player = server.method_3760().method_14602(profile.getId());
        if (player != null) {
            // Day/month/year and 24-hour time, in the JVM's default time zone.
            String until = new SimpleDateFormat("dd/MM/yyyy à HH:mm").format(expires);
            player.field_13987.method_52396(class_2561.method_43470(
                    "Tu es banni pour " + Durations.format(durationMs)
                            + "\nRaison : " + banReason
                            + "\nFin du bannissement : " + until));
        }
        return expires;
    }
}
