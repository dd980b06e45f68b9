/*
 * Keeps frozen players pinned in place and cut off from the world, using the freezes map in
 * ServerData as its only state, so a freeze survives restarts and applies once an offline player
 * returns. freeze and unfreeze edit that map and mark it dirty. register hooks a server tick that
 * snaps each frozen online player back to a stored anchor, plus interaction, block-break, damage
 * and death events that all consult isFrozen. The anchor is captured at freeze time for an online
 * player, otherwise on the first tick the player is found online.
 */
package fr.gallalin.meytopia.admin;

import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.util.Msg;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Freeze: frozen = immobile (pinned in place, even in the air) + sandboxed
 *  (can't interact with the world, though the chat stays open). State
 *  persisted in {@link ServerData}. */
public final class Freezes {
    private Freezes() {}

    /**
     * Returns false when the player has no server attached, as on a client-side player, so the
     * saved data is never looked up there.
     */
    public static boolean isFrozen(class_1657 player) {
        MinecraftServer server = player.method_5682();
        return server != null && ServerData.get(server).freezes.containsKey(player.method_5667());
    }

    public static void freeze(MinecraftServer server, UUID uuid, String name, String by) {
        ServerData data = ServerData.get(server);
        ServerData.Freeze f = new ServerData.Freeze(name, by);
        // Null when the player is offline; the entry is then stored without an anchor and the tick
        // handler fills in the position once they are online.
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) anchor(f, online); // capture the position right away
        data.freezes.put(uuid, f);
        // Marks the saved data dirty so the new entry is written at the next save.
        data.method_80();
        if (online != null) {
            // dismount: a ride would let them move
            online.method_5848();
            Msg.err(online, "Tu as été gelé par un administrateur. Tu ne peux plus bouger.");
        }
    }

    public static boolean unfreeze(MinecraftServer server, UUID uuid) {
        ServerData data = ServerData.get(server);
        // True only when an entry existed, and only then does it save and notify; unfreezing
        // someone who is not frozen changes nothing.
        boolean had = data.freezes.remove(uuid) != null;
        if (had) {
            data.method_80();
            class_3222 online = server.method_3760().method_14602(uuid);
            if (online != null) Msg.ok(online, "Tu n'es plus gelé.");
        }
        return had;
    }

    /** Captures the player's position as frozen reference. */
    private static void anchor(ServerData.Freeze f, class_3222 player) {
        f.positioned = true;
        // Stored as the dimension's identifier string, for example minecraft:the_nether, which the
        // tick handler parses back to find the world.
        f.dim = player.method_51469().method_27983().method_29177().toString();
        f.x = player.method_23317();
        f.y = player.method_23318();
        f.z = player.method_23321();
    }

    public static void register() {
        // Pin: each tick, every frozen online player is held in place.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ServerData data = ServerData.get(server);
            if (data.freezes.isEmpty()) return;
            // The server runs 20 ticks per second, so a tick counter divisible by 40 is reached
            // once every two seconds.
            boolean bar = server.method_3780() % 40 == 0; // reminder bar every 2s
            for (class_3222 player : server.method_3760().method_14571()) {
                ServerData.Freeze f = data.freezes.get(player.method_5667());
                if (f == null) continue;
                // An entry stored while the player was offline has positioned false; the first
                // tick that finds them anchors it where they stand and saves.
                if (!f.positioned) { anchor(f, player); data.method_80(); } // one-time capture
                if (player.method_5765()) player.method_5848(); // a ride is a way of moving
                // Clearing velocity and fall distance every tick stops momentum from building up,
                // and keeps a mid-air freeze from turning into fall damage.
                player.method_18799(class_243.field_1353);
                player.field_6017 = 0;
                String dim = player.method_51469().method_27983().method_29177().toString();
                if (!dim.equals(f.dim)) {
                    // Changed dimension (portal/command): bring them back to the exact point.
                    class_3218 target = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(f.dim)));
                    // If the saved identifier names no loaded world, the player stays where they
                    // are for this tick.
                    if (target != null) player.method_14251(target, f.x, f.y, f.z, player.method_36454(), player.method_36455());
                } else if (player.method_5649(f.x, f.y, f.z) > 0.01) {
                    player.field_13987.method_14363(f.x, f.y, f.z, player.method_36454(), player.method_36455());
                }
                if (bar) Msg.bar(player, "❄ Tu es gelé par un administrateur", class_124.field_1075);
            }
        });

        // Sandbox: blocks every world interaction (the chat is not blocked).
        AttackEntityCallback.EVENT.register((player, w, hand, e, hr) -> (!w.method_8608() && isFrozen(player)) ? class_1269.field_5814 : class_1269.field_5811);
        AttackBlockCallback.EVENT.register((player, w, hand, pos, dir) -> (!w.method_8608() && isFrozen(player)) ? class_1269.field_5814 : class_1269.field_5811);
        UseBlockCallback.EVENT.register((player, w, hand, hr) -> (!w.method_8608() && isFrozen(player)) ? class_1269.field_5814 : class_1269.field_5811);
        UseEntityCallback.EVENT.register((player, w, hand, e, hr) -> (!w.method_8608() && isFrozen(player)) ? class_1269.field_5814 : class_1269.field_5811);
        UseItemCallback.EVENT.register((player, w, hand) -> (!w.method_8608() && isFrozen(player)) ? class_1271.method_22431(player.method_5998(hand)) : class_1271.method_22430(player.method_5998(hand)));
        // Returning false here cancels the break, so a frozen player on the server cannot break
        // blocks.
        PlayerBlockBreakEvents.BEFORE.register((w, player, pos, state, blockEntity) -> w.method_8608() || !isFrozen(player));

        // A frozen player can't take damage nor deal it; if they're about to die anyway,
        // top up their health and cancel the death.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Damage is refused when the victim is frozen and also when the attacking entity is a
            // frozen player; all other damage goes ahead.
            if (entity instanceof class_1657 p && isFrozen(p)) return false;
            class_1297 attacker = source.method_5529();
            return !(attacker instanceof class_1657 ap && isFrozen(ap));
        });
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_1657 p && isFrozen(p)) {
                // Health is refilled to its maximum before returning false, which cancels the
                // death and leaves the player alive at full health.
                p.method_6033(p.method_6063());
                return false;
            }
            return true;
        });
    }
}
