package fr.gallalin.meytopia.admin;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.util.Msg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1923;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Admin X-Ray : pour les joueurs actifs, les sections de chunk envoyées sont filtrées
 * et ne gardent que les minerais, les blocs supplémentaires de la config et les sources
 * d'eau / de lave. Tout le reste est remplacé par de l'air.
 *
 * Actif par joueur, persisté dans ServerData.xray.
 */
public final class XRay {

    private XRay() {}

    /** Joueurs en X-Ray (persisté dans ServerData). */
    public static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();

    /**
     * Contexte d'envoi de chunk par thread (joueur en X-Ray uniquement) :
     * identité de la section source -> version filtrée (chaque section n'est filtrée
     * qu'une fois par envoi).
     */
    public static final ThreadLocal<IdentityHashMap<class_2826, class_2826>> CTX = new ThreadLocal<>();

    /** Verdict "visible ?" par état, mis en cache. */
    private static final Map<class_2680, Boolean> CACHE = new ConcurrentHashMap<>();

    /**
     * The set is replaced as a whole, never edited in place. Readers on other threads therefore
     * always see one complete set.
     */
    private static volatile Set<class_2248> extra = Set.of();

    /** Renvoi progressif des chunks : joueur -> queue. */
    private static final Map<UUID, ArrayDeque<class_1923>> RESEND = new HashMap<>();

    /** Joueurs à qui le vol a été donné par l'X-Ray (à retirer à la désactivation). */
    private static final Set<UUID> GAVE_FLIGHT = new HashSet<>();

    public static void reloadConfig() {
        Set<class_2248> blocks = new HashSet<>();
        for (String id : MeytopiaUtilities.CONFIG.xrayExtraBlocks) {
            class_2960 rl = class_2960.method_12829(id);
            // Ids that do not parse or are not in the registry are skipped silently.
            if (rl != null && class_7923.field_41175.method_10250(rl)) {
                blocks.add(class_7923.field_41175.method_10223(rl));
            }
        }
        extra = blocks;
        // Cached verdicts depend on extra, so they must be dropped whenever extra changes.
        CACHE.clear();
    }

    public static boolean isActive(UUID uuid) {
        return ACTIVE.contains(uuid);
    }

    public static boolean visible(class_2680 state) {
        if (state.method_26215()) return true;
        // The verdict is cached per state, not per block. The fluid clause keeps only the water
        // and lava source states from the class description.
        return CACHE.computeIfAbsent(state, s ->
                s.method_26164(ConventionalBlockTags.ORES)
                        || extra.contains(s.method_26204())
                        || (!s.method_26227().method_15769()
                            && s.method_26227().method_15771()
                            && (s.method_26227().method_15767(class_3486.field_15517) || s.method_26227().method_15767(class_3486.field_15518))));
    }

    /** Section filtrée pour le joueur courant, ou la section brute hors contexte X-Ray ou si elle est vide. */
    public static class_2826 filtered(class_2826 section) {
        IdentityHashMap<class_2826, class_2826> ctx = CTX.get();
        if (ctx == null || section.method_38292()) return section;
        // Identity keys mean the same section object is filtered once per chunk packet. CTX is
        // replaced for each packet, so filtered copies never outlive one send.
        return ctx.computeIfAbsent(section, XRay::filter);
    }

    private static class_2826 filter(class_2826 src) {
        class_2841<class_2680> input = src.method_12265();
        // The output starts as all air. Only visible, non-air states are written into it, and the
        // source section is only read.
        class_2841<class_2680> output =
                new class_2841<>(class_2248.field_10651, class_2246.field_10124.method_9564(), class_2841.class_6563.field_34569);
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    class_2680 state = input.method_12321(x, y, z);
                    if (!state.method_26215() && visible(state)) {
                        output.method_16678(x, y, z, state);
                    }
                }
            }
        }
        class_2826 copy = new class_2826(output, src.method_38294());
        copy.method_12253();
        return copy;
    }

    /** Bascule, persiste, applique les effets et déclenche le renvoi des chunks. */
    public static boolean toggle(class_3222 player) {
        ServerData data = ServerData.get(player.method_5682());
        // The persisted set decides the new state, and ACTIVE is made to match it afterwards.
        boolean on = !data.xray.contains(player.method_5667());
        if (on) data.xray.add(player.method_5667());
        else data.xray.remove(player.method_5667());
        data.method_80();

        if (on) ACTIVE.add(player.method_5667());
        else ACTIVE.remove(player.method_5667());

        applyEffects(player, on);
        queueResend(player);

        if (on) {
            Msg.ok(player, "Admin X-Ray activé. Reste en vol (le sol a disparu pour toi). Refais /adminxray pour désactiver.");
        } else {
            Msg.info(player, "Admin X-Ray désactivé.");
        }
        return on;
    }

    /** Night vision permanent invisible + vol auto en survie / aventure. */
    public static void applyEffects(class_3222 player, boolean on) {
        boolean survivalLike = player.field_13974.method_14257() == class_1934.field_9215
                || player.field_13974.method_14257() == class_1934.field_9216;
        if (on) {
            // A duration of -1 makes the effect last with no end, so it stays until removed on
            // disable.
            player.method_6092(new class_1293(class_1294.field_5925, -1, 0, false, false, true));
            // Vol accordé seulement en survie / aventure, et si le joueur ne peut pas déjà voler.
            if (survivalLike && !player.method_31549().field_7478) {
                player.method_31549().field_7478 = true;
                player.method_31549().field_7479 = true;
                GAVE_FLIGHT.add(player.method_5667());
                player.method_7355();
            }
        } else {
            class_1293 night = player.method_6112(class_1294.field_5925);
            if (night != null && night.method_48559()) player.method_6016(class_1294.field_5925);
            // Flight is revoked only if this class granted it and the player is still in survival
            // or adventure. The GAVE_FLIGHT entry is dropped either way.
            if (GAVE_FLIGHT.remove(player.method_5667()) && survivalLike) {
                player.method_31549().field_7478 = false;
                player.method_31549().field_7479 = false;
                player.method_7355();
            }
        }
    }

    /** Planifie le renvoi (avec filtre si actif) des chunks dans la distance de vue, du plus proche au plus lointain. */
    public static void queueResend(class_3222 player) {
        // This is one ring beyond the view distance. A view distance of 10 gives a radius of 11,
        // so 23 × 23 = 529 chunks are queued.
        int radius = player.method_5682().method_3760().method_14568() + 1;
        class_1923 center = player.method_31476();
        List<class_1923> list = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                list.add(new class_1923(center.field_9181 + dx, center.field_9180 + dz));
            }
        }
        // Chunks are sorted by ring (the larger of |dx| and |dz|). The sort is stable, so within a
        // ring the order stays dx, then dz.
        list.sort(Comparator.comparingInt(c -> Math.max(Math.abs(c.field_9181 - center.field_9181), Math.abs(c.field_9180 - center.field_9180))));
        // Any queue already pending for this player is replaced, so toggling twice starts the
        // resend over.
        RESEND.put(player.method_5667(), new ArrayDeque<>(list));
    }

    /** Appelé à chaque tick : renvoie au plus xrayChunksPerTick chunks par joueur. */
    public static void tick(MinecraftServer server) {
        if (RESEND.isEmpty()) return;
        // The budget applies per player, not in total. A budget of 0 or less sends nothing and the
        // queues never drain.
        int budget = MeytopiaUtilities.CONFIG.xrayChunksPerTick;
        Iterator<Map.Entry<UUID, ArrayDeque<class_1923>>> it = RESEND.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArrayDeque<class_1923>> entry = it.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // The queue of a player who has gone offline is dropped.
            if (player == null) {
                it.remove();
                continue;
            }
            class_3218 world = player.method_51469();
            boolean filtering = isActive(player.method_5667());
            int sent = 0;
            while (sent < budget && !entry.getValue().isEmpty()) {
                class_1923 pos = entry.getValue().poll();
                class_2818 chunk = world.method_14178().method_21730(pos.field_9181, pos.field_9180);
                // Unloaded chunks are skipped and do not count against the budget.
                if (chunk == null) continue;
                // The context exists only during this send and is removed in finally. A later send
                // on the same thread for a player not in X-Ray therefore gets raw sections.
                if (filtering) CTX.set(new IdentityHashMap<>());
                try {
                    player.field_13987.method_14364(new class_2672(chunk, world.method_22336(), null, null));
                } finally {
                    CTX.remove();
                }
                sent++;
            }
            if (entry.getValue().isEmpty()) it.remove();
        }
    }

    /** Au démarrage du serveur : charger les X-Ray actifs et la config. */
    public static void onServerStarted(MinecraftServer server) {
        // ACTIVE is rebuilt from the persisted set. GAVE_FLIGHT is in memory only and starts
        // empty.
        ACTIVE.clear();
        ACTIVE.addAll(ServerData.get(server).xray);
        reloadConfig();
    }

    /** À la connexion : réappliquer les effets. */
    public static void onJoin(class_3222 player) {
        if (isActive(player.method_5667())) {
            applyEffects(player, true);
            Msg.info(player, "Admin X-Ray toujours actif (/adminxray pour le désactiver).");
        }
    }
}
