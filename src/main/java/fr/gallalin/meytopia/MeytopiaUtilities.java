/*
 * Mod entry point: at class load it creates a default config and registers the Config Stick item
 * and the seat entity type; onInitialize then wires content, two client-to-server payloads, an
 * entity-use hook and the chat, connection, respawn, lifecycle, tick and command callbacks to the
 * feature classes. Player records flow through touch, which creates or updates a KnownPlayer in
 * ServerData on join and on disconnect. seedKnownPlayers adds players from usercache.json once the
 * server has started. onChat is shared by the chat event and the debug chat command, so both reach
 * the same decision.
 */
package fr.gallalin.meytopia;

import fr.gallalin.meytopia.features.SeatEntity;
import fr.gallalin.meytopia.tools.ToolMenus;
import fr.gallalin.meytopia.util.Durations;
import fr.gallalin.meytopia.util.Msg;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Point d'entrée du mod : contenus, sièges, réseau, événements et commandes. */
public class MeytopiaUtilities implements ModInitializer {

    /**
     * Also used as the logger name.
     */
    public static final String MOD_ID = "meytopia-utilities";
    public static final String NS = "meytopia"; // espace de noms des ressources
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /** Configuration du mod, chargée à l'initialisation. */
    public static Config CONFIG = new Config();

    /** Config Stick, non empilable. */
    public static final class_1792 CONFIG_STICK = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(NS, "config_stick"),
            new fr.gallalin.meytopia.protect.ConfigStickItem(
                    new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

    /** Offset vertical du passager sur le SeatEntity. */
    public static final double SEAT_HEIGHT = 0.35;

    /** Entité des sièges, sur laquelle le joueur s'assoit. */
    public static final class_1299<SeatEntity> SEAT_ENTITY = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655(NS, "seat"),
            class_1299.class_1300.<SeatEntity>method_5903(SeatEntity::new, class_1311.field_17715)
                    .method_17687(0.001f, 0.001f).method_27299(10).method_5901().method_5905("seat"));

    /**
     * Runs once at mod load; most steps only register callbacks that fire later.
     */
    @Override
    public void onInitialize() {
        // Loaded first so that everything registered below sees the loaded values instead of the
        // default instance.
        CONFIG = Config.load();

        // items/blocs
        ModContent.init();

        // paquets client → ouverture des menus d'outils (joueur / admin)
        PayloadTypeRegistry.playC2S().register(OpenToolsPayload.ID, OpenToolsPayload.CODEC);
        // Work is handed to server().execute so that the menu opens on the server thread rather
        // than in the network handler.
        ServerPlayNetworking.registerGlobalReceiver(OpenToolsPayload.ID, (payload, ctx) ->
                ctx.server().execute(() -> ToolMenus.openPlayer(ctx.player())));
        PayloadTypeRegistry.playC2S().register(OpenAdminToolsPayload.ID, OpenAdminToolsPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(OpenAdminToolsPayload.ID, (payload, ctx) ->
                ctx.server().execute(() -> {
                    // Rights are checked on the server for each request, so a client that sends
                    // this payload without admin rights gets only the error message.
                    if (fr.gallalin.meytopia.protect.Protection.isAdmin(ctx.player()))
                        ToolMenus.openAdmin(ctx.player());
                    else Msg.err(ctx.player(),
                            "Les outils admin sont réservés aux administrateurs.");
                }));
        // clic droit sur un joueur avec l'Admin Stick = menu d'administration de ce joueur
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Applies only when the stack in the hand being used is ADMIN_STICK and the target is
            // a player; every other case returns field_5811 at the end.
            if (player.method_5998(hand).method_31574(ModContent.ADMIN_STICK) && entity instanceof class_1657 target) {
                // When world.method_8608() is true, returns field_5812 at once, before any
                // server-player or admin check.
                if (world.method_8608()) return class_1269.field_5812;
                if (player instanceof class_3222 sp) {
                    // Réservé aux administrateurs.
                    if (!fr.gallalin.meytopia.protect.Protection.isAdmin(sp)) {
                        Msg.err(sp, "L'Admin Stick est réservé aux administrateurs.");
                        return class_1269.field_5814;
                    }
                    // The menu entry is built from the target's UUID, its profile name and the
                    // flag true.
                    fr.gallalin.meytopia.tools.AdminTools.playerMenu(sp,
                            new fr.gallalin.meytopia.menu.PlayerPicker.Entry(target.method_5667(),
                                    target.method_7334().getName(), true));
                    return class_1269.field_5812;
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        fr.gallalin.meytopia.admin.Freezes.register();
        fr.gallalin.meytopia.protect.ProtectionEvents.register();
        fr.gallalin.meytopia.features.QualityOfLife.register();
        fr.gallalin.meytopia.admin.ServerControl.register();
        // Chat : réponses aux invites puis contrôle des mutes.
        net.fabricmc.fabric.api.message.v1.ServerMessageEvents.ALLOW_CHAT_MESSAGE.register(
                (message, sender, params) -> onChat(sender, message.method_44862()));
        // Joining runs onJoin, which records the player and sends notices about remaining freezes
        // or mutes.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                onJoin(handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Per-UUID prompt and teleport state is dropped first; then touch records the name and
            // the last-seen time at disconnect.
            fr.gallalin.meytopia.menu.ChatPrompt.forget(handler.field_14140.method_5667());
            fr.gallalin.meytopia.teleport.Teleports.onDisconnect(handler.field_14140.method_5667());
            touch(server, handler.field_14140);
        });
        // X-Ray actif : effets réappliqués après la réapparition.
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.register((oldP, newP, alive) -> {
            // Effects are reapplied to the new player object for anyone whose UUID is still
            // flagged active.
            if (fr.gallalin.meytopia.admin.XRay.isActive(newP.method_5667()))
                fr.gallalin.meytopia.admin.XRay.applyEffects(newP, true);
        });
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            fr.gallalin.meytopia.admin.XRay.onServerStarted(server);
            // Runs after XRay.onServerStarted and needs the running server to find usercache.json
            // and ServerData.
            seedKnownPlayers(server);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Order each tick: queued tasks, then X-Ray, server control and teleports.
            fr.gallalin.meytopia.util.Tasks.run();
            fr.gallalin.meytopia.admin.XRay.tick(server);
            fr.gallalin.meytopia.admin.ServerControl.tick(server);
            fr.gallalin.meytopia.teleport.Teleports.tick(server);
        });

        // commandes ; celles de diagnostic seulement avec -Dmeytopia.debug=true
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> {
            Commands.register(dispatcher);
            // Boolean.getBoolean reads the system property, so only -Dmeytopia.debug=true adds the
            // debug tree; any other value, or none, leaves only Commands.
            if (Boolean.getBoolean("meytopia.debug")) DebugCommands.register(dispatcher);
        });

        LOG.info("[Meytopia] Meytopia Utilities pret.");
    }

    /** Réponse à une invite de chat (consommée) puis contrôle du mute ; retourner false annule le message. */
    public static boolean onChat(class_3222 sender, String text) {
        // A prompt reply is consumed and the message is cancelled by returning false; otherwise
        // Mutes decides.
        if (fr.gallalin.meytopia.menu.ChatPrompt.handle(sender, text)) return false;
        return fr.gallalin.meytopia.admin.Mutes.allowChat(sender);
    }

    /** Mémorise le joueur, le signale au X-Ray et le prévient d'un gel ou d'un mute encore actif. */
    static void onJoin(class_3222 p) {
        // touch runs first so that the player's record exists before the other checks.
        touch(p.method_5682(), p);
        fr.gallalin.meytopia.admin.XRay.onJoin(p);
        if (fr.gallalin.meytopia.admin.Freezes.isFrozen(p))
            Msg.err(p, "Tu es toujours gelé par un administrateur.");
        long left = fr.gallalin.meytopia.admin.Mutes.remaining(p.method_5682(), p.method_5667());
        // Only a positive remaining time produces a notice, formatted by Durations.
        if (left > 0) Msg.err(p, "Tu es muet encore " + Durations.format(left) + ".");
    }

    /**
     * Creates the record if needed, then refreshes its name on every call, so a renamed player's
     * entry follows the new name.
     */
    static void touch(net.minecraft.server.MinecraftServer server, class_3222 p) {
        ServerData d = ServerData.get(server);
        ServerData.KnownPlayer k = d.players.computeIfAbsent(p.method_5667(),
                id -> new ServerData.KnownPlayer(id, p.method_7334().getName()));
        k.name = p.method_7334().getName();
        // lastSeen is stored as epoch milliseconds.
        k.lastSeen = System.currentTimeMillis();
        // propriété « textures » du profil (skin)
        for (com.mojang.authlib.properties.Property prop : p.method_7334().getProperties().get("textures")) {
            k.texValue = prop.value();
            k.texSignature = prop.signature();
        }
        // method_80 is called on the data after every update.
        d.method_80();
    }

    /** Ajoute aux joueurs connus ceux du {@code usercache.json} qui n'y sont pas encore. */
    static void seedKnownPlayers(net.minecraft.server.MinecraftServer server) {
        // Any exception, such as a missing field, a bad UUID or an I/O error, ends the import and
        // is logged as a warning instead of stopping server start.
        try {
            java.nio.file.Path cache = server.method_3831().resolve("usercache.json");
            if (!java.nio.file.Files.exists(cache)) return;
            com.google.gson.JsonArray arr = com.google.gson.JsonParser.parseString(
                    java.nio.file.Files.readString(cache)).getAsJsonArray();
            ServerData d = ServerData.get(server);
            int added = 0;
            for (com.google.gson.JsonElement el : arr) {
                var o = el.getAsJsonObject();
                java.util.UUID id = java.util.UUID.fromString(o.get("uuid").getAsString());
                String name = o.get("name").getAsString();
                // Existing entries are never touched, so names from the cache do not overwrite
                // those recorded by touch.
                if (!d.players.containsKey(id)) {
                    d.players.put(id, new ServerData.KnownPlayer(id, name));
                    added++;
                }
            }
            // The data is marked and logged only when at least one player was added.
            if (added > 0) {
                d.method_80();
                LOG.info("[Meytopia] " + added + " joueur(s) importe(s) depuis usercache.json");
            }
        } catch (Exception e) {
            LOG.warn("[Meytopia] Lecture de usercache.json impossible : " + e);
        }
    }
}
