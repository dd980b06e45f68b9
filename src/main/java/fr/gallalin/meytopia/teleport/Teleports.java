/*
 * Keeps in-memory teleport requests between players and carries them out after a countdown.
 * request stores one Request per sender in INCOMING, under the target's UUID, and sends the target
 * clickable accept and deny buttons. accept and deny pick a request and remove it; accept then
 * passes the moving player and the destination player to startWarmup. tick must be called every
 * server tick: it expires old requests and counts down each Warmup, teleporting when it reaches
 * zero. The lock list lives in ServerData, while INCOMING, LAST_SENT and WARMUPS are static maps
 * shared by every call.
 */
package fr.gallalin.meytopia.teleport;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.admin.Freezes;
import fr.gallalin.meytopia.util.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * /tpa, /tpr, /tpaccept, /tpdeny, /tplock : demandes de téléportation entre
 * joueurs avec confirmation, expiration et délai de téléportation (warmup).
 * Les demandes sont en mémoire (perdues au redémarrage).
 */
public final class Teleports {

    private Teleports() {}

    public enum Type { TPA, TPR }

    public record Request(UUID from, String fromName, UUID to, Type type, long expires) {
        /** Secondes restantes avant expiration (utilisé par les menus). */
        public long secondsLeft() {
            // Rounds up to whole seconds: with 1500 ms left, (1500 + 999) / 1000 = 2. Once the
            // request is past expiry, the result is clamped to 0.
            return Math.max(0, (expires - System.currentTimeMillis() + 999) / 1000);
        }
    }

    /** Déplacement en attente (délai de téléportation). */
    private record Warmup(UUID mover, UUID dest, String destName, int ticksTotal, int[] left) {}

    /**
     * Maps target UUID to that target's requests, keyed by sender UUID. The LinkedHashMap keeps
     * insertion order, so its last entry is the newest request.
     */
    private static final Map<UUID, LinkedHashMap<UUID, Request>> INCOMING = new HashMap<>();
    /**
     * Maps sender UUID to the time in milliseconds of the sender's last successful request, for
     * the cooldown.
     */
    private static final Map<UUID, Long> LAST_SENT = new HashMap<>();
    /**
     * Keyed by the moving player's UUID, so a player has at most one countdown; a new one replaces
     * the old.
     */
    private static final Map<UUID, Warmup> WARMUPS = new HashMap<>();

    public static List<Request> incoming(UUID target) {
        LinkedHashMap<UUID, Request> m = INCOMING.get(target);
        if (m == null) return List.of();
        // Pruning here as well as in tick means callers never see an expired request between
        // ticks. Requests pruned here do not get the expiry message that tick sends to the sender.
        m.values().removeIf(r -> r.expires() < System.currentTimeMillis());
        List<Request> out = new ArrayList<>(m.values());
        // The result is a fresh list, so callers can keep it while the underlying map changes.
        Collections.reverse(out); // les plus récentes en premier
        return out;
    }

    public static boolean isLocked(MinecraftServer server, UUID id) {
        // Lock membership comes from the ServerData set, not from the in-memory maps of this
        // class.
        return ServerData.get(server).tpLocked.contains(id);
    }

    public static boolean request(class_3222 from, class_3222 to, Type type) {
        // Compares UUIDs as well as identity, so two objects for the same player are also refused.
        if (from == to || from.method_5667().equals(to.method_5667())) {
            Msg.err(from, "Tu ne peux pas t'envoyer une demande à toi-même.");
            return false;
        }
        if (isLocked(from.method_5682(), to.method_5667())) {
            Msg.err(from, to.method_7334().getName() + " n'accepte pas les demandes de téléportation.");
            return false;
        }
        long now = System.currentTimeMillis();
        long cd = MeytopiaUtilities.CONFIG.tpaRequestCooldownSeconds * 1000L;
        Long last = LAST_SENT.get(from.method_5667());
        // With a 10 s cooldown and a send 3.2 s ago, the remaining 6800 ms is shown as (6800 +
        // 999) / 1000 = 7 s.
        if (last != null && now - last < cd) {
            Msg.err(from, "Attends encore " + ((cd - (now - last)) + 999) / 1000 + " s avant d'envoyer une autre demande.");
            return false;
        }
        // The timestamp is recorded only after the self, lock and cooldown checks pass. A re-send
        // that replaces an earlier request therefore also restarts the cooldown.
        LAST_SENT.put(from.method_5667(), now);

        int exp = MeytopiaUtilities.CONFIG.tpaExpireSeconds;
        String fromName = from.method_7334().getName();
        // Removing before putting moves the sender to the end of the insertion order, so a re-sent
        // request counts as the newest. A plain put would keep the old position.
        INCOMING.computeIfAbsent(to.method_5667(), k -> new LinkedHashMap<>())
                .remove(from.method_5667()); // remplace une éventuelle demande précédente
        INCOMING.get(to.method_5667()).put(from.method_5667(),
                new Request(from.method_5667(), fromName, to.method_5667(), type, now + exp * 1000L));

        Msg.ok(from, "Demande envoyée à " + to.method_7334().getName() + " (expire dans " + exp + " s).");
        // Notification cliquable : [Accepter] [Refuser]
        class_2561 what = class_2561.method_43470(fromName).method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(type == Type.TPA
                                ? " souhaite se téléporter à toi."
                                : " te demande de te téléporter à lui.").method_27692(class_124.field_1054));
        // The target gets two chat lines: the description, then buttons whose click runs /tpaccept
        // or /tpdeny with the sender's name.
        to.method_7353(Msg.prefix().method_10852(what), false);
        to.method_7353(class_2561.method_43470("  ")
                .method_10852(button("[Accepter]", class_124.field_1060, "/tpaccept " + fromName,
                        "Accepter la demande de " + fromName))
                .method_10852(class_2561.method_43470("  "))
                .method_10852(button("[Refuser]", class_124.field_1061, "/tpdeny " + fromName,
                        "Refuser la demande de " + fromName))
                .method_10852(class_2561.method_43470("  §8(expire dans " + exp + " s)")), false);
        to.method_17356(class_3417.field_14622.comp_349(), class_3419.field_15248, 0.7f, 1.4f);
        return true;
    }

    /**
     * Builds one bold, coloured label for the notification. Clicking it runs command, and hovering
     * over it shows hover.
     */
    private static class_5250 button(String label, class_124 color, String command, String hover) {
        return class_2561.method_43470(label).method_27694(s -> s.method_10977(color).method_10982(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(hover))));
    }

    /** Renvoie la demande correspondant à un joueur précis, ou la plus récente si null. */
    private static Request pick(class_3222 target, String fromName) {
        // Goes through incoming, so expired requests are already gone and index 0 is the newest.
        List<Request> list = incoming(target.method_5667());
        if (list.isEmpty()) {
            Msg.err(target, "Tu n'as aucune demande de téléportation en attente.");
            return null;
        }
        if (fromName == null) return list.get(0);
        // Names match case-insensitively. If two senders match, the newer request wins because the
        // list is newest first.
        for (Request r : list) if (r.fromName().equalsIgnoreCase(fromName)) return r;
        Msg.err(target, "Aucune demande en attente de " + fromName + ".");
        return null;
    }

    private static void remove(Request r) {
        LinkedHashMap<UUID, Request> m = INCOMING.get(r.to());
        if (m != null) m.remove(r.from());
    }

    public static void accept(class_3222 target, String fromName) {
        Request r = pick(target, fromName);
        if (r == null) return;
        // The request is removed before the online check, so accepting a request from a sender who
        // has left still uses it up.
        remove(r);
        MinecraftServer server = target.method_5682();
        class_3222 from = server.method_3760().method_14602(r.from());
        if (from == null) {
            Msg.err(target, r.fromName() + " n'est plus connecté.");
            return;
        }
        // TPA moves the sender to the target; TPR moves the target to the sender.
        class_3222 mover = r.type() == Type.TPA ? from : target;
        class_3222 dest = r.type() == Type.TPA ? target : from;
        Msg.ok(target, "Demande de " + r.fromName() + " acceptée.");
        if (from != target) Msg.ok(from, target.method_7334().getName() + " a accepté ta demande.");
        // startWarmup may still refuse a frozen mover, and by then the request is already removed.
        startWarmup(mover, dest);
    }

    public static void deny(class_3222 target, String fromName) {
        Request r = pick(target, fromName);
        if (r == null) return;
        remove(r);
        Msg.info(target, "Demande de " + r.fromName() + " refusée.");
        class_3222 from = target.method_5682().method_3760().method_14602(r.from());
        if (from != null) Msg.err(from, target.method_7334().getName() + " a refusé ta demande de téléportation.");
    }

    public static void setLocked(class_3222 player, boolean locked) {
        ServerData d = ServerData.get(player.method_5682());
        if (locked) {
            d.tpLocked.add(player.method_5667());
            // Refuse immédiatement les demandes en attente.
            List<Request> pending = incoming(player.method_5667());
            INCOMING.remove(player.method_5667());
            for (Request r : pending) {
                class_3222 from = player.method_5682().method_3760().method_14602(r.from());
                if (from != null) Msg.err(from, player.method_7334().getName()
                        + " n'accepte plus les demandes de téléportation.");
            }
            Msg.info(player, "Toutes les demandes de téléportation seront refusées. /tpunlock pour les réactiver.");
        } else {
            d.tpLocked.remove(player.method_5667());
            Msg.ok(player, "Tu acceptes de nouveau les demandes de téléportation.");
        }
        d.method_80();
    }

    /** Lance le compte à rebours : le mover se téléporte sur le dest au bout du délai. */
    private static void startWarmup(class_3222 mover, class_3222 dest) {
        if (Freezes.isFrozen(mover)) {
            Msg.err(mover, "Tu es gelé : téléportation impossible.");
            return;
        }
        // Negative config values count as zero. Five seconds gives 100 ticks at 20 ticks per
        // second. With zero ticks, the warmup is still queued and teleports on the next tick, with
        // no countdown message.
        int ticks = Math.max(0, MeytopiaUtilities.CONFIG.tpaWarmupSeconds) * 20;
        WARMUPS.put(mover.method_5667(), new Warmup(mover.method_5667(), dest.method_5667(),
                dest.method_7334().getName(), ticks, new int[]{ticks}));
        if (ticks > 0) Msg.info(mover, "Téléportation vers " + dest.method_7334().getName()
                + " dans " + MeytopiaUtilities.CONFIG.tpaWarmupSeconds + " secondes…");
    }

    /** À appeler chaque tick : compte à rebours + expiration des demandes. */
    public static void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Demandes expirées
        for (var e : INCOMING.entrySet()) {
            Iterator<Request> it = e.getValue().values().iterator();
            while (it.hasNext()) {
                Request r = it.next();
                if (r.expires() < now) {
                    it.remove();
                    class_3222 from = server.method_3760().method_14602(r.from());
                    if (from != null) Msg.info(from, "Ta demande de téléportation a expiré.");
                }
            }
        }
        // Compte à rebours
        Iterator<Warmup> it = WARMUPS.values().iterator();
        while (it.hasNext()) {
            Warmup w = it.next();
            class_3222 mover = server.method_3760().method_14602(w.mover());
            class_3222 dest = server.method_3760().method_14602(w.dest());
            if (mover == null) { it.remove(); continue; }
            if (dest == null) {
                Msg.err(mover, "Téléportation annulée : " + w.destName() + " s'est déconnecté.");
                it.remove();
                continue;
            }
            // Post-decrement means left holds the value from before this tick. With 100 ticks, the
            // bar shows 5 at 100, 4 at 80 and down to 1 at 20. The teleport happens when left is
            // 0, on the 101st tick.
            int left = w.left()[0]--;
            if (left > 0) {
                if (left % 20 == 0)
                    Msg.bar(mover, "Téléportation dans " + (left / 20) + "…", class_124.field_1075);
                continue;
            }
            // The warmup is removed before the freeze check, so a frozen player's countdown ends
            // instead of waiting to be unfrozen.
            it.remove();
            if (Freezes.isFrozen(mover)) {
                Msg.err(mover, "Tu es gelé : téléportation annulée.");
                continue;
            }
            // Uses the destination player's world and position as read on this tick. The mover
            // lands where that player is now, not where they stood when the request was accepted.
            mover.method_14251(dest.method_51469(), dest.method_23317(), dest.method_23318(), dest.method_23321(),
                    mover.method_36454(), mover.method_36455());
            mover.method_51469().method_8396(null, mover.method_24515(),
                    class_3417.field_14879, class_3419.field_15248, 0.8f, 1.0f);
            Msg.bar(mover, "Téléporté à " + w.destName(), class_124.field_1060);
        }
    }

    /** Annule les demandes et compte à rebours d'un joueur déconnecté. */
    public static void onDisconnect(UUID id) {
        // Clears only the requests addressed to this player and the countdown moving this player.
        // Requests they sent stay, and accepting one reports that they are offline. Countdowns
        // that move someone else to them are cancelled by tick once it finds them offline.
        INCOMING.remove(id);
        WARMUPS.remove(id);
    }
}
