/*
 * Registers the mod's chat commands on one dispatcher. The player commands cover tools, cancelling
 * a chat prompt and teleport requests. The admin commands are gated by a permission level read
 * from the live config. Each command lambda parses its arguments and hands off to a feature class,
 * returning 1 when something happened and 0 when nothing changed. Tempban and mute share helpers
 * that require exactly one target profile, refuse self-targeting and parse the duration, in that
 * order, before acting. Reload swaps the global config and then refreshes the x-ray settings.
 */
package fr.gallalin.meytopia;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import fr.gallalin.meytopia.admin.Freezes;
import fr.gallalin.meytopia.admin.Mutes;
import fr.gallalin.meytopia.admin.ServerControl;
import fr.gallalin.meytopia.admin.TempBans;
import fr.gallalin.meytopia.admin.XRay;
import fr.gallalin.meytopia.menu.ChatPrompt;
import fr.gallalin.meytopia.teleport.Teleports;
import fr.gallalin.meytopia.tools.ToolMenus;
import fr.gallalin.meytopia.util.Durations;
import fr.gallalin.meytopia.util.Msg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Toutes les commandes : joueur (tpa, outils, annuler) et admin (défaut OP niveau 3). */
public final class Commands {
    /**
     * Holds only static members, so no instance is ever created.
     */
    private Commands() {
    }

    /**
     * These values are tab-completion hints only; any string that Durations.parse turns into a
     * positive value is accepted.
     */
    private static final List<String> DURATION_HINTS = List.of(
            "30m", "1h", "12h", "1j", "7j", "30j", "1mo", "3mo");

    public static void register(CommandDispatcher<class_2168> d) {
        // The lambda reads MeytopiaUtilities.CONFIG on every check rather than capturing the level
        // once, so a changed adminPermissionLevel applies after /meytopia reload without
        // registering the commands again.
        Predicate<class_2168> admin = s -> s.method_9259(MeytopiaUtilities.CONFIG.adminPermissionLevel);

        // ---- Joueur ----
        d.register(class_2170.method_9247("outils")
                .executes(c -> {
                    // The bare /outils opens the player tool menu, while /outils annuler is a
                    // child literal that cancels the sender's pending chat prompt.
                    ToolMenus.openPlayer(c.getSource().method_9207());
                    return 1;
                })
                .then(class_2170.method_9247("annuler").executes(c -> {
                    ChatPrompt.cancel(c.getSource().method_9207());
                    return 1;
                })));

        // Registers one command per request type: TPA gets the literal "tpa" and any other type
        // gets "tpr", each taking a single player target.
        for (Teleports.Type t : Teleports.Type.values()) {
            d.register(class_2170.method_9247(t == Teleports.Type.TPA ? "tpa" : "tpr")
                    .then(class_2170.method_9244("joueur", class_2186.method_9305())
                            .executes(c -> {
                                class_3222 target = class_2186.method_9315(c, "joueur");
                                // The boolean from Teleports.request becomes the command result, 1
                                // when the request was made and 0 otherwise.
                                return Teleports.request(c.getSource().method_9207(), target, t) ? 1 : 0;
                            })));
        }
        // The same tree is built twice, with true giving tpaccept and false giving tpdeny, so both
        // share the suggestions and argument handling.
        for (boolean accept : new boolean[]{true, false}) {
            d.register(class_2170.method_9247(accept ? "tpaccept" : "tpdeny")
                    .executes(c -> {
                        // Without an argument the name is null, and Teleports.accept or
                        // Teleports.deny decides which request that means.
                        tpAnswer(c.getSource().method_9207(), null, accept);
                        return 1;
                    })
                    .then(class_2170.method_9244("joueur", StringArgumentType.word())
                            .suggests((c, b) -> {
                                // Suggestions are the sender names of requests addressed to the
                                // command's player, so typing completes only to people who
                                // actually asked.
                                List<String> names = new ArrayList<>();
                                class_3222 p = c.getSource().method_44023();
                                // When the source yields no player, the list stays empty and
                                // nothing is suggested.
                                if (p != null) {
                                    for (Teleports.Request r : Teleports.incoming(p.method_5667())) {
                                        names.add(r.fromName());
                                    }
                                }
                                return class_2172.method_9265(names, b);
                            })
                            .executes(c -> {
                                // The argument is a plain word rather than a player selector, so a
                                // name is passed through even if that player is offline.
                                tpAnswer(c.getSource().method_9207(),
                                        StringArgumentType.getString(c, "joueur"), accept);
                                return 1;
                            })));
        }
        d.register(class_2170.method_9247("tplock").executes(c -> {
            // tplock and tpunlock share one setter and differ only in the flag passed.
            Teleports.setLocked(c.getSource().method_9207(), true);
            return 1;
        }));
        d.register(class_2170.method_9247("tpunlock").executes(c -> {
            Teleports.setLocked(c.getSource().method_9207(), false);
            return 1;
        }));

        // ---- Admin ----
        d.register(class_2170.method_9247("admintools").requires(admin).executes(c -> {
            ToolMenus.openAdmin(c.getSource().method_9207());
            return 1;
        }));

        // Two execute points exist: stopping after the duration gives a null reason, and the
        // greedy raison argument takes the rest of the line, spaces included.
        d.register(class_2170.method_9247("tempban").requires(admin)
                .then(class_2170.method_9244("joueur", class_2191.method_9329())
                        .then(class_2170.method_9244("duree", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(DURATION_HINTS, b))
                                .executes(c -> tempban(c, null))
                                .then(class_2170.method_9244("raison", StringArgumentType.greedyString())
                                        .executes(c -> tempban(c, StringArgumentType.getString(c, "raison")))))));

        d.register(class_2170.method_9247("mute").requires(admin)
                .then(class_2170.method_9244("joueur", class_2191.method_9329())
                        .then(class_2170.method_9244("duree", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(DURATION_HINTS, b))
                                .executes(c -> mute(c)))));

        d.register(class_2170.method_9247("unmute").requires(admin)
                .then(class_2170.method_9244("joueur", class_2191.method_9329()).executes(c -> {
                    GameProfile gp = one(c);
                    // The boolean from Mutes.unmute picks both the message wording and the 1 or 0
                    // result.
                    boolean had = Mutes.unmute(c.getSource().method_9211(), gp.getId());
                    Msg.feedback(c.getSource(),
                            had ? gp.getName() + " peut de nouveau parler." : gp.getName() + " n'était pas muet.", had);
                    return had ? 1 : 0;
                })));

        d.register(class_2170.method_9247("freeze").requires(admin)
                .then(class_2170.method_9244("joueur", class_2191.method_9329()).executes(c -> {
                    GameProfile gp = one(c);
                    // The freeze map is checked first so an already frozen player gets an error
                    // and returns 0 instead of being frozen again.
                    if (ServerData.get(c.getSource().method_9211()).freezes.containsKey(gp.getId())) {
                        c.getSource().method_9213(class_2561.method_43470(gp.getName() + " est déjà gelé."));
                        return 0;
                    }
                    Freezes.freeze(c.getSource().method_9211(), gp.getId(), gp.getName(),
                            c.getSource().method_9214());
                    Msg.feedback(c.getSource(), gp.getName() + " est gelé.", true);
                    return 1;
                })));

        d.register(class_2170.method_9247("unfreeze").requires(admin)
                .then(class_2170.method_9244("joueur", class_2191.method_9329()).executes(c -> {
                    GameProfile gp = one(c);
                    // Unlike freeze, the existence check is the return value of Freezes.unfreeze
                    // itself.
                    boolean had = Freezes.unfreeze(c.getSource().method_9211(), gp.getId());
                    if (!had) {
                        c.getSource().method_9213(class_2561.method_43470(gp.getName() + " n'est pas gelé."));
                        return 0;
                    }
                    Msg.feedback(c.getSource(), gp.getName() + " est dégelé.", true);
                    return 1;
                })));

        d.register(class_2170.method_9247("adminxray").requires(admin).executes(c -> {
            XRay.toggle(c.getSource().method_9207());
            return 1;
        }));

        // true registers server-restart and false server-stop; both accept an optional greedy
        // reason.
        for (boolean restart : new boolean[]{true, false}) {
            d.register(class_2170.method_9247(restart ? "server-restart" : "server-stop")
                    .requires(admin)
                    .executes(c -> shutdown(c, restart, null))
                    .then(class_2170.method_9244("raison", StringArgumentType.greedyString())
                            .executes(c -> shutdown(c, restart, StringArgumentType.getString(c, "raison")))));
        }

        d.register(class_2170.method_9247("meytopia").requires(admin)
                .then(class_2170.method_9247("reload").executes(c -> {
                    // The whole CONFIG object is replaced. Config.load also writes the clamped
                    // values back to the file, or returns CONFIG itself if the file is unreadable.
                    Config cfg = Config.load();
                    // An identity comparison works here because Config.load returns the very same
                    // object on a read failure and a fresh one otherwise.
                    if (cfg == MeytopiaUtilities.CONFIG) {
                        c.getSource().method_9213(class_2561.method_43470("Config illisible, rien n'est changé."));
                        return 0;
                    }
                    MeytopiaUtilities.CONFIG = cfg;
                    // This is called after the swap, so anything it reads from CONFIG already sees
                    // the new object.
                    XRay.reloadConfig();
                    Msg.feedback(c.getSource(), "Configuration rechargée.", true);
                    return 1;
                })));
    }

    /**
     * Routes the answer to accept or deny; name may be null when no player was given.
     */
    private static void tpAnswer(class_3222 p, String name, boolean accept) {
        if (accept) {
            Teleports.accept(p, name);
        } else {
            Teleports.deny(p, name);
        }
    }

    private static int shutdown(CommandContext<class_2168> c, boolean restart, String reason) {
        // Only one shutdown may be scheduled; a second request is refused with 0 and does not
        // replace the first.
        if (ServerControl.isPending()) {
            c.getSource().method_9213(class_2561.method_43470("Un arrêt est déjà en cours."));
            return 0;
        }
        ServerControl.schedule(c.getSource().method_9211(), restart, reason, c.getSource().method_9214());
        Msg.feedback(c.getSource(), (restart ? "Redémarrage" : "Arrêt")
                + " du serveur dans " + MeytopiaUtilities.CONFIG.shutdownDelaySeconds + " secondes.", true);
        return 1;
    }

    private static GameProfile one(CommandContext<class_2168> c) throws CommandSyntaxException {
        // A profile argument can resolve to several entries, for example from a selector, so
        // exactly one is required; zero or two both raise the error.
        Collection<GameProfile> profiles = class_2191.method_9330(c, "joueur");
        if (profiles.size() != 1) {
            throw new SimpleCommandExceptionType(class_2561.method_43470("Indique un seul joueur.")).create();
        }
        return profiles.iterator().next();
    }

    private static long duration(CommandContext<class_2168> c) throws CommandSyntaxException {
        String s = StringArgumentType.getString(c, "duree");
        // Any non-positive result, zero included, is rejected, so a typo such as "7x" fails with
        // examples rather than applying a zero-length sanction.
        long ms = Durations.parse(s);
        if (ms <= 0) {
            throw new SimpleCommandExceptionType(class_2561.method_43470(
                    "Durée invalide : " + s + " (exemples : 30m, 12h, 7j, 2s, 3mo)")).create();
        }
        return ms;
    }

    private static void notSelf(CommandContext<class_2168> c, GameProfile gp, String action)
            throws CommandSyntaxException {
        // Évite qu'un admin se bannisse ou se rende muet lui-même par erreur.
        class_3222 self = c.getSource().method_44023();
        // Matches on UUID or on a case-insensitive name, and skips the check entirely when the
        // source has no player.
        if (self != null && (self.method_5667().equals(gp.getId())
                || self.method_7334().getName().equalsIgnoreCase(gp.getName()))) {
            throw new SimpleCommandExceptionType(class_2561.method_43470("Tu ne peux pas te " + action + " toi-même.")).create();
        }
    }

    private static int tempban(CommandContext<class_2168> c, String reason)
            throws CommandSyntaxException {
        // Order matters: the target is resolved and the self check runs before the duration is
        // parsed, so a self-ban is reported even with a bad duration.
        GameProfile gp = one(c);
        notSelf(c, gp, "bannir");
        long ms = duration(c);
        Date until = TempBans.tempban(c.getSource().method_9211(), gp, ms, reason, c.getSource().method_9214());
        // For example, 7j with reason "spam" yields "X est banni pour …" plus the end date as
        // dd/MM/yyyy HH:mm and " — spam"; a null reason adds nothing before the final period.
        Msg.feedback(c.getSource(),
                gp.getName() + " est banni pour " + Durations.format(ms)
                        + " (jusqu'au " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(until) + ")"
                        + (reason != null ? " — " + reason : "") + ".", true);
        return 1;
    }

    private static int mute(CommandContext<class_2168> c) throws CommandSyntaxException {
        GameProfile gp = one(c);
        notSelf(c, gp, "rendre muet");
        long ms = duration(c);
        // Mute passes the UUID and name separately, while tempban hands over the whole profile and
        // gets back the end date.
        Mutes.mute(c.getSource().method_9211(), gp.getId(), gp.getName(), ms, c.getSource().method_9214());
        Msg.feedback(c.getSource(), gp.getName() + " est muet pour " + Durations.format(ms) + ".", true);
        return 1;
    }
}
