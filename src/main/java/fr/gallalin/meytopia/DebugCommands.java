/*
 * Registers two diagnostic command trees on a brigadier dispatcher. One measures what the X-Ray
 * filter removes from a chunk and checks that the filtered packet still decodes. The other drives
 * a FakePlayer built from any name through the same server handlers a real player uses. register
 * also replaces Menu.OPENER so that menus opened for a fake player land directly in its
 * field_7512, which the click and screen subcommands read later. Every mdebug subcommand gets its
 * player through fake and reports through out, which echoes a "[DBG]" line and returns 1.
 */
package fr.gallalin.meytopia;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import fr.gallalin.meytopia.admin.XRay;
import fr.gallalin.meytopia.menu.Menu;

import io.netty.buffer.ByteBufUtil;

import java.util.IdentityHashMap;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Commandes de diagnostic — actives uniquement avec {@code -Dmeytopia.debug=true}. */
final class DebugCommands {

    /**
     * Not instantiable; everything is static and reached through register.
     */
    private DebugCommands() {}

    /**
     * Installs the menu opener and both command trees, each gated by method_9259(4) on the source.
     * The OPENER assignment is global, so while these commands are registered it affects every
     * menu opened through Menu, not only those opened from here.
     */
    static void register(CommandDispatcher<class_2168> d) {
        // Un joueur fake reçoit directement le menu ; un vrai joueur l'ouvre normalement.
        Menu.OPENER = (pl, factory) -> {
            // createMenu is called with id 1 and the result is stored straight on field_7512, so
            // click and screen find the menu there; any other player keeps the normal method_17355
            // path.
            if (pl instanceof FakePlayer) pl.field_7512 = factory.createMenu(1, pl.method_31548(), pl);
            else pl.method_17355(factory);
        };

        // /mxraytest <pos> — compare le chunk filtré par le X-Ray au chunk vanilla et vérifie le re-encodage.
        d.register(class_2170.method_9247("mxraytest").requires(s -> s.method_9259(4))
                .then(class_2170.method_9244("pos", class_2262.method_9698()).executes(c -> {
                    // The chunk is looked up from any block position inside it, so every position
                    // in the same chunk gives the same report.
                    class_3218 w = c.getSource().method_9225();
                    class_2338 pos = class_2262.method_48299(c, "pos");
                    class_2818 chunk = w.method_8500(pos);
                    // before counts cells that are not method_26215 in the original sections,
                    // after counts them in the filtered sections, and ores counts ORES-tagged
                    // blocks among those kept after filtering.
                    long before = 0, after = 0, ores = 0;
                    // paquet vanilla d'origine
                    class_2672 plain = new class_2672(chunk, w.method_22336(), null, null);
                    XRay.CTX.set(new IdentityHashMap<>()); // active le filtre X-Ray
                    // The filtered packet is built while CTX is set, and the finally clears the
                    // thread-local even if encoding or counting throws, so later packets on this
                    // thread are not filtered.
                    class_2672 filtered;
                    try {
                        filtered = new class_2672(chunk, w.method_22336(), null, null);
                        for (class_2826 sec : chunk.method_12006()) {
                            // filtered(sec) is called while CTX is still set, giving the section
                            // view that is counted as "after".
                            class_2826 f = XRay.filtered(sec);
                            // Each section is scanned as 16×16×16 = 4096 cells, so a chunk of n
                            // sections costs n × 4096 lookups for each of the two counts.
                            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                                if (!sec.method_12254(x, y, z).method_26215()) before++;
                                class_2680 st = f.method_12254(x, y, z);
                                if (!st.method_26215()) {
                                    after++;
                                    // Ores are counted only among cells still non-empty after
                                    // filtering, so the figure shows the ore blocks that remain.
                                    if (st.method_26164(ConventionalBlockTags.ORES)) ores++;
                                }
                            }
                        }
                    } finally { XRay.CTX.remove(); }
                    // relit les sections du paquet filtré comme le ferait le client
                    long dec = 0;
                    // The buffer is taken once and read section by section below, so its read
                    // position advances across the whole loop.
                    class_2540 buf = filtered.method_38598().method_38586();
                    class_2378<class_1959> biomes = w.method_30349().method_30530(class_7924.field_41236);
                    // One section is read for each section the chunk has, in order; the bytes left
                    // unread are reported as "reste", so a length mismatch between writing and
                    // reading becomes visible.
                    for (int i = 0; i < chunk.method_12006().length; i++) {
                        // Each section is created with the world's biome registry from the line
                        // above so that its biome data can be read back.
                        class_2826 sec = new class_2826(biomes);
                        sec.method_12258(buf); // échoue si le format des données ne se relit pas
                        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++)
                            for (int z = 0; z < 16; z++) if (!sec.method_12254(x, y, z).method_26215()) dec++;
                    }
                    // un paquet vanilla reconstruit doit être identique octet pour octet
                    class_2672 plainAfter = new class_2672(chunk, w.method_22336(), null, null);
                    // Two unfiltered packets, built before and after the filtered pass, are
                    // compared byte for byte; intact=false would mean the pass changed the chunk
                    // itself, not only the encoded copy.
                    boolean intact = ByteBufUtil.equals(plain.method_38598().method_38586(),
                            plainAfter.method_38598().method_38586());
                    // Example report: "intact=true decode=4100 reste=0 | xray chunk … : blocs 5000
                    // -> 4100 (minerais 0), paquet 9000 -> 8200 octets".
                    String r = "intact=" + intact + " decode=" + dec + " reste=" + buf.readableBytes()
                            + " | xray chunk " + chunk.method_12004() + " : blocs " + before + " -> " + after
                            + " (minerais " + ores + "), paquet " + plain.method_38598()
                            .method_38586().readableBytes() + " -> " + filtered.method_38598().method_38586().readableBytes() + " octets";
                    c.getSource().method_9226(() -> class_2561.method_43470("[DBG] " + r), false);
                    return 1;
                })));

        // /mdebug <pseudo> ... — fait agir un joueur fake (même hors-ligne) pour tester les fonctionnalités
        // à la main : chaque sous-action passe par le même chemin serveur qu'un vrai joueur.
        d.register(class_2170.method_9247("mdebug").requires(s -> s.method_9259(4))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        // use — clic droit main vide sur le bloc visé
                        // /mdebug <pseudo> use <x y z>
                        .then(class_2170.method_9247("use").then(class_2170.method_9244("pos", class_2262.method_9698())
                                .executes(c -> use(c, false))))
                        // stick — clic droit accroupi sur le bloc visé avec le Config Stick en main
                        // /mdebug <pseudo> stick <x y z>
                        .then(class_2170.method_9247("stick").then(class_2170.method_9244("pos", class_2262.method_9698())
                                .executes(c -> use(c, true))))
                        // break — casse un bloc
                        // /mdebug <pseudo> break <x y z>
                        .then(class_2170.method_9247("break").then(class_2170.method_9244("pos", class_2262.method_9698())
                                .executes(c -> {
                                    // Calls method_14266 on the fake player's field_13974 with the
                                    // position and prints its result as is; whatever the player
                                    // currently holds is used.
                                    FakePlayer p = fake(c);
                                    class_2338 pos = class_2262.method_48299(c, "pos");
                                    return out(c, "break " + pos.method_23854() + " -> " + p.field_13974.method_14266(pos));
                                })))
                        // place — pose l'item contre la face indiquée du bloc
                        // /mdebug <pseudo> place <item> <x y z> <face>
                        .then(class_2170.method_9247("place").then(class_2170.method_9244("item", StringArgumentType.word())
                                .then(class_2170.method_9244("pos", class_2262.method_9698())
                                        .then(class_2170.method_9244("side", StringArgumentType.word())
                                                .executes(c -> {
                                                    FakePlayer p = fake(c);
                                                    class_2338 pos = class_2262.method_48299(c, "pos");
                                                    // The null check below handles a face name that
                                                    // method_10168 does not recognise, replying with an
                                                    // error and returning 0.
                                                    class_2350 side = class_2350.method_10168(
                                                            StringArgumentType.getString(c, "side"));
                                                    if (side == null) {
                                                        c.getSource().method_9213(class_2561.method_43470("[DBG] face inconnue"));
                                                        return 0;
                                                    }
                                                    // The stack is built from the registry entry for the
                                                    // given id and put in the main hand, then passed to
                                                    // the same method_14262 call that use makes.
                                                    class_1799 st = new class_1799(class_7923.field_41178.method_10223(
                                                            class_2960.method_60654(StringArgumentType.getString(c, "item"))));
                                                    p.method_6122(class_1268.field_5808, st);
                                                    // Forced to false before the interaction, so
                                                    // placement always takes the non-crouched path
                                                    // whatever state a previous subcommand left.
                                                    p.method_5660(false);
                                                    // The hit is at the block's centre (method_24953) on
                                                    // the chosen face; the report shows pos shifted by
                                                    // that face, for example 0 64 0 with a face of "up"
                                                    // prints 0 65 0.
                                                    class_1269 r = p.field_13974.method_14262(p, p.method_51469(), st,
                                                            class_1268.field_5808, new class_3965(class_243.method_24953(pos),
                                                                    side, pos, false));
                                                    return out(c, "place " + pos.method_10093(side).method_23854() + " -> " + r);
                                                })))))
                        // click — clic dans le menu ouvert
                        // /mdebug <pseudo> click <index> <0|1>
                        .then(class_2170.method_9247("click").then(class_2170.method_9244("slot",
                                IntegerArgumentType.integer(0, 89)).then(class_2170.method_9244("button",
                                IntegerArgumentType.integer(0, 1)).executes(c -> {
                                    // The slot range 0..89 and the button range 0..1 are enforced
                                    // by the argument types; the click goes to whatever menu is in
                                    // field_7512 with mode field_7790.
                                    FakePlayer p = fake(c);
                                    p.field_7512.method_7593(IntegerArgumentType.getInteger(c, "slot"),
                                            IntegerArgumentType.getInteger(c, "button"),
                                            class_1713.field_7790, p);
                                    return out(c, "click " + IntegerArgumentType.getInteger(c, "slot"));
                                }))))
                        // screen — liste le menu ouvert (pour choisir une cible /mdebug click)
                        .then(class_2170.method_9247("screen").executes(c -> {
                            FakePlayer p = fake(c);
                            class_1703 h = p.field_7512;
                            StringBuilder sb = new StringBuilder("screen " + h.getClass().getSimpleName() + " :");
                            // The last 36 slots are excluded and at most 54 are listed: a 90-slot
                            // menu gives 54, a 63-slot menu gives 27, and a menu of 36 slots or
                            // fewer gives zero or a negative count, so nothing is listed.
                            int n = Math.min(54, h.field_7761.size() - 36);
                            for (int i = 0; i < n; i++) {
                                class_1799 s = h.method_7611(i).method_7677();
                                // Only non-empty stacks with a non-blank name are listed, as "
                                // [index]name", so the indexes can be passed straight to click.
                                if (!s.method_7960() && !s.method_7964().getString().isBlank())
                                    sb.append(" [").append(i).append("]")
                                      .append(s.method_7964().getString());
                            }
                            return out(c, sb.toString());
                        }))
                        // chat — passe le message par onChat et indique s'il serait diffusé
                        // /mdebug <pseudo> chat <message>
                        .then(class_2170.method_9247("chat").then(class_2170.method_9244("msg",
                                StringArgumentType.greedyString()).executes(c -> {
                                    // Goes through the same onChat used for real chat, so a
                                    // pending chat prompt for this player consumes the text and
                                    // the reply is BLOQUE.
                                    FakePlayer p = fake(c);
                                    boolean allowed = MeytopiaUtilities.onChat(p,
                                                StringArgumentType.getString(c, "msg"));
                                    return out(c, "chat -> "
                                                + (allowed ? "DIFFUSE" : "BLOQUE"));
                                })))
                        // cmd — exécute une commande au nom du joueur
                        // /mdebug <pseudo> cmd <commande sans le />
                        .then(class_2170.method_9247("cmd").then(class_2170.method_9244("command",
                                StringArgumentType.greedyString()).executes(c -> {
                                    // The command runs with the fake player's own command source;
                                    // only the command text is echoed, not its outcome.
                                    FakePlayer p = fake(c);
                                    p.method_5682().method_3734()
                                            .method_44252(p.method_5671(), StringArgumentType.getString(c, "command"));
                                    return out(c, "cmd /" + StringArgumentType.getString(c, "command"));
                                })))
                        // pos — dimension, position, vie et vol du joueur
                        .then(class_2170.method_9247("pos").executes(c -> {
                            // Reports the world's method_27983 id, the block position, method_6032
                            // and the field_7478 flag of method_31549.
                            FakePlayer p = fake(c);
                            return out(c, "pos " + p.method_51469().method_27983().method_29177() + " "
                                    + p.method_24515().method_23854() + " hp=" + p.method_6032()
                                    + " flying=" + p.method_31549().field_7478);
                        }))
                        // hold — équipe un item en main principale
                        // /mdebug <pseudo> hold <item>
                        .then(class_2170.method_9247("hold").then(class_2170.method_9244("item", StringArgumentType.word())
                                .executes(c -> {
                                    // Replaces the main-hand stack and reports method_6047, so the
                                    // reply shows what actually ended up held.
                                    FakePlayer p = fake(c);
                                    p.method_6122(class_1268.field_5808, new class_1799(
                                            class_7923.field_41178.method_10223(class_2960.method_60654(
                                                    StringArgumentType.getString(c, "item")))));
                                    return out(c, "hold " + p.method_6047());
                                })))));
    }

    /** Fait cliquer le joueur fake sur la face du dessus du bloc : main vide, ou accroupi avec le Config Stick. */
    private static int use(CommandContext<class_2168> c, boolean stick) {
        // The plain form holds field_8037 and is not crouched; the stick form holds a new
        // CONFIG_STICK stack and is crouched (method_5660(true)) only for the duration of the
        // interaction.
        FakePlayer p = fake(c);
        class_2338 pos = class_2262.method_48299(c, "pos");
        class_1799 st = stick ? new class_1799(MeytopiaUtilities.CONFIG_STICK) : class_1799.field_8037;
        p.method_6122(class_1268.field_5808, st);
        p.method_5660(stick);
        // The hit targets the block centre on face field_11036 of pos, matching the "top face"
        // described above.
        class_1269 r = p.field_13974.method_14262(p, p.method_51469(), st, class_1268.field_5808,
                new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
        // Resets the crouch flag so that later subcommands start from the non-crouched state.
        p.method_5660(false);
        return out(c, (stick ? "stick " : "use ") + pos.method_23854() + " -> " + r);
    }

    /** {@link FakePlayer} pour un pseudo donné (même inconnu du serveur), avec l'UUID hors-ligne de ce pseudo. */
    private static FakePlayer fake(CommandContext<class_2168> c) {
        String name = StringArgumentType.getString(c, "player");
        // The fake player is always placed in the server's method_30002 world, whatever world the
        // command source is in.
        class_3218 w = c.getSource().method_9211().method_30002();
        // A name-based UUID of "OfflinePlayer:" + name in UTF-8, so the same name always yields
        // the same id and profile, even for names the server has never seen.
        java.util.UUID id = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        FakePlayer p = FakePlayer.get(w, new com.mojang.authlib.GameProfile(id, name));
        // The game mode is set to field_9215 on every lookup, not only when the player is created.
        p.method_7336(class_1934.field_9215);
        return p;
    }

    /**
     * Sends the text prefixed with "[DBG]" to the command source and returns 1 as the command
     * result.
     */
    private static int out(CommandContext<class_2168> c, String s) {
        c.getSource().method_9226(() -> class_2561.method_43470("[DBG] " + s), false);
        return 1;
    }
}
