/*
 * Builds the administration tools and the chest menus behind them, and turns each choice into a
 * text command that run executes as the clicking admin. registerAll adds one Tool per feature. A
 * left click on a tool opens a PlayerPicker filtered for that task, then a menu for the chosen
 * player, then Dialogs or ChatPrompt steps that end in a command. Every screen receives a back
 * Runnable that rebuilds the screen before it, so cancelling a nested step redraws the parent from
 * current state. playerMenu reaches the same per-player menus from a single target. State is only
 * read, from ServerData freezes, Mutes, NoEGBridge and XRay, and never cached here.
 */
package fr.gallalin.meytopia.tools;

import com.mojang.authlib.GameProfile;

import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.admin.Mutes;
import fr.gallalin.meytopia.admin.NoEGBridge;
import fr.gallalin.meytopia.admin.ServerControl;
import fr.gallalin.meytopia.admin.XRay;
import fr.gallalin.meytopia.menu.ChatPrompt;
import fr.gallalin.meytopia.menu.Dialogs;
import fr.gallalin.meytopia.menu.Icons;
import fr.gallalin.meytopia.menu.Menu;
import fr.gallalin.meytopia.menu.PlayerPicker;
import fr.gallalin.meytopia.protect.ProtectionMenus;
import fr.gallalin.meytopia.util.Durations;
import fr.gallalin.meytopia.util.Msg;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/**
 * Outils serveur réservés aux administrateurs : exécutent les vraies commandes
 * avec la source de commande de l'administrateur qui clique.
 */
public final class AdminTools {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private AdminTools() {}

    /**
     * Callers pass commands without a leading slash, as in "vanish" or "tp A B". Any free-typed
     * reason is appended last, so its spaces simply become the tail of the command line.
     */
    public static void run(class_3222 admin, String command) {
        admin.method_5682().method_3734().method_44252(admin.method_5671(), command);
    }

    /**
     * Picks the profile for the head icon in order of preference. First the online player found by
     * UUID through method_14602, then the profile stored in ServerData's known players, then a
     * bare GameProfile built from the entry's uuid and name. The info varargs become the lore
     * lines, and with none given the lore is an empty list.
     */
    private static class_1799 headOf(class_3222 viewer, PlayerPicker.Entry e, String... info) {
        ServerData.KnownPlayer known = ServerData.get(viewer.method_5682()).players.get(e.uuid());
        class_3222 on = viewer.method_5682().method_3760().method_14602(e.uuid());
        GameProfile p = on != null ? on.method_7334()
                : known != null ? known.profile() : new GameProfile(e.uuid(), e.name());
        return Icons.head(p, "§f" + e.name(), List.of(info));
    }

    /**
     * The click behaviour of a simple tool. It gets the back Runnable so it can return to the
     * tools screen when it finishes.
     */
    private interface Action {
        void run(class_3222 viewer, Runnable back);
    }

    /**
     * Wraps a fixed icon and an Action in a Tool. icon hands out method_7972 of the captured stack
     * rather than the captured stack itself.
     */
    private static Tool tool(class_1799 icon, Action action) {
        return new Tool() {
            @Override public class_1799 icon(class_3222 viewer) { return icon.method_7972(); }
            @Override public void click(class_3222 viewer, boolean right, Runnable back) {
                // Right clicks are ignored, so only a left click runs the action.
                if (!right) action.run(viewer, back);
            }
        };
    }

    /** Ajoute les outils d'administration à la liste des outils. */
    static void registerAll(List<Tool> tools) {
        // Tools are appended in this order, which is the order they hold in the list.
        tools.add(tool(Icons.of(class_1802.field_8449, "§b§lVision inventaire",
                "§7Voir l'inventaire ou l'ender chest", "§7d'un joueur (mod InvView)", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> invPicker(viewer, back)));
        // Runs /vanish and then reopens the previous screen at once, with no confirmation step.
        tools.add(tool(Icons.of(class_1802.field_8280, "§f§lVanish", "§7Devenir invisible / visible",
                "§7(commande /vanish)", "", "§eClic gauche : basculer"),
                (viewer, back) -> { run(viewer, "vanish"); back.run(); }));
        tools.add(tool(Icons.of(class_1802.field_8475, "§c§lBannissement", "§7Bannir temporairement ou définitivement", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> banPicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8674, "§6§lMute", "§7Empêcher un joueur connecté d'écrire", "§7dans le chat (les commandes restent permises)", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> mutePicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8178, "§b§lFreeze", "§7Geler un joueur connecté", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> freezePicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8354, "§6§lUnfreeze", "§7Dégeler un joueur gelé", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> unfreezePicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8634, "§3§lTéléportation", "§7Aller vers un joueur connecté", "§7ou le faire venir à soi", "",
                "§eClic gauche : choisir un joueur"), (viewer, back) -> tpPicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8366, "§6§lGestion des protections", "§7Voir et gérer les blocs protégés", "§7par n'importe quel joueur",
                "", "§eClic gauche : choisir un joueur"), (viewer, back) -> protectionPicker(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8793, "§4§lServeur", "§7Redémarrer ou arrêter le serveur", "§7(/server-restart, /server-stop)", "",
                "§eClic gauche : choisir"), (viewer, back) -> serverMenu(viewer, back)));
        tools.add(tool(Icons.of(class_1802.field_8626, "§c§lNo Explosion Grief",
                "§7Régler, par dimension, quelles explosions", "§7peuvent abîmer le terrain (/grief-explosion)", "",
                "§eClic gauche : configurer"), (viewer, back) -> noegDimension(viewer, back)));
        // L'X-Ray admin : bouton basculant, son état est affiché dans le nom.
        tools.add(new Tool() {
            // Recomputed on every call from XRay.isActive, so the name, the action word in the
            // lore and the glint match the viewer's state each time the icon is drawn.
            @Override public class_1799 icon(class_3222 viewer) {
                boolean on = XRay.isActive(viewer.method_5667());
                class_1799 stack = Icons.of(class_1802.field_27070,
                        "§d§lAdmin X-Ray " + (on ? "§a(activé)" : "§7(désactivé)"),
                        "§7Ne montre que les minerais, sources", "§7d'eau/lave et blocs rares.",
                        "§7Reste en vol pendant l'utilisation.", "",
                        "§eClic gauche : " + (on ? "désactiver" : "activer"));
                // The glint marks the active state only.
                return on ? Icons.glint(stack) : stack;
            }

            @Override public void click(class_3222 viewer, boolean right, Runnable back) {
                // A right click does nothing, as with the simple tools.
                if (right) return;
                // Bascule via /adminxray puis revient au menu.
                run(viewer, "adminxray");
                // Reopening the previous screen calls icon again, which rereads the state after
                // /adminxray has run.
                back.run();
            }
        });
    }

    /** Un administrateur sélectionne toujours un AUTRE joueur. */
    static boolean notSelf(class_3222 viewer, PlayerPicker.Entry e) {
        // Checks both the UUID and the name, ignoring case, so an entry with another UUID but the
        // viewer's name is also excluded. For example, viewer "Alex" and an entry "alex" with a
        // different uuid gives false.
        return !e.uuid().equals(viewer.method_5667()) && !e.name().equalsIgnoreCase(viewer.method_7334().getName());
    }

    /**
     * A 3-row menu with restart at slot 11, stop at slot 15 and back at slot 18. Each option
     * passes a back that rebuilds this menu with the original back, so leaving the reason menu
     * returns here.
     */
    static void serverMenu(class_3222 viewer, Runnable back) {
        Menu m = new Menu("Serveur", 3);
        m.set(11, Icons.of(class_1802.field_8557, "§6§lRedémarrer le serveur",
                        "§7Les joueurs sont prévenus puis déconnectés,", "§7le serveur redémarre ensuite."),
                (clicker, click) -> reasonMenu(clicker, true, () -> serverMenu(clicker, back)));
        m.set(15, Icons.of(class_1802.field_8077, "§4§lArrêter le serveur",
                        "§7Les joueurs sont prévenus puis déconnectés,", "§7le serveur reste éteint."),
                (clicker, click) -> reasonMenu(clicker, false, () -> serverMenu(clicker, back)));
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    /** Sous-menu « quelle raison envoyer aux joueurs ? » (restart / stop). */
    static void reasonMenu(class_3222 viewer, boolean restart, Runnable back) {
        // Only this flag separates the two flows: it picks the command, the default reason, the
        // title and the wording.
        String cmd = restart ? "server-restart" : "server-stop";
        // The default button's lore shows ServerControl's default, the reason it sends when that
        // button runs the command with no reason argument.
        String def = restart ? ServerControl.DEFAULT_RESTART : ServerControl.DEFAULT_STOP;
        Menu m = new Menu((restart ? "Redémarrage" : "Arrêt") + " : raison ?", 3);

        // The typed reason is appended after a space, for example "server-restart <reason>".
        // Cancelling the prompt rebuilds this reason menu with the same back.
        m.set(11, Icons.of(class_1802.field_8674, "§b§lSaisir une raison",
                        "§7Tu la tapes dans le chat,", "§7puis le serveur " + (restart ? "redémarre." : "s'arrête.")),
                (clicker, click) -> ChatPrompt.ask(clicker,
                        "Raison " + (restart ? "du redémarrage" : "de l'arrêt") + " (affichée aux joueurs) :",
                        reason -> run(clicker, cmd + " " + reason), () -> reasonMenu(clicker, restart, back)));

        // The lore shows the default reason in guillemets, wrapped to menu width, followed by a
        // blank line and a warning that the action is immediate.
        List<String> lore = new ArrayList<>(wrap("« " + def + " »"));
        lore.add("");
        lore.add("§c⚠ " + (restart ? "Redémarre" : "Arrête") + " le serveur immédiatement");
        // Closes the menu with method_7346 before running the bare command.
        m.set(15, Icons.of(new class_1799(class_1802.field_8407), "§e§lRaison par défaut", lore),
                (clicker, click) -> { clicker.method_7346(); run(clicker, cmd); });

        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    /** Coupe un texte en lignes d'environ 34 caractères pour une bonne lecture dans le menu. */
    private static List<String> wrap(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() + word.length() > 34) {
                out.add("§7" + line.toString().trim());
                line.setLength(0);
            }
            line.append(word).append(' ');
        }
        // Flushes the last, partly filled line.
        if (!line.isEmpty()) out.add("§7" + line.toString().trim());
        return out;
    }

    // --- No Explosion Grief (/grief-explosion) ---------------------------------------

    private record Dim(String id, String label, class_1792 icon) {}

    /**
     * The order here matches slots 10, 12, 14 and 16 in noegDimension. "all" is a
     * pseudo-dimension: stateLine summarises the three real ones for it, and its id is passed to
     * /grief-explosion as it stands.
     */
    private static final List<Dim> DIMS = List.of(
            new Dim("minecraft:overworld", "Overworld", class_1802.field_8270),
            new Dim("minecraft:the_nether", "Nether", class_1802.field_8328),
            new Dim("minecraft:the_end", "End", class_1802.field_20399),
            new Dim("all", "Toutes les dimensions", class_1802.field_8449));

    /** Icône indicative pour chaque source (inconnues : une icône par défaut). */
    private static class_1792 sourceIcon(String id) {
        // Source ids not listed here fall back to the default icon.
        return switch (id) {
            case "creeper" -> class_1802.field_8681;
            case "tnt" -> class_1802.field_8626;
            case "tnt_minecart" -> class_1802.field_8069;
            case "ghast_fireball" -> class_1802.field_8814;
            case "wither" -> class_1802.field_8137;
            case "wither_skull" -> class_1802.field_8791;
            case "end_crystal" -> class_1802.field_8301;
            case "bed" -> class_1802.field_8789;
            case "respawn_anchor" -> class_1802.field_23141;
            default -> class_1802.field_8054;
        };
    }

    /**
     * NoEGBridge.allowed is three-valued: null means the state is unknown and shows "?", true
     * means the explosion breaks terrain (red ✔), and false means the terrain is protected (green
     * ✖). For "all" it builds one line over the real dimensions, such as "Overworld ✔  Nether ✖
     * End ?" with colour codes, trimmed at the end.
     */
    private static String stateLine(String src, Dim d) {
        if (d.id().equals("all")) {
            StringBuilder sb = new StringBuilder("§7");
            for (Dim x : DIMS) {
                // Skips the pseudo-dimension so it is not queried for itself.
                if (x.id().equals("all")) continue;
                Boolean allowed = NoEGBridge.allowed(src, x.id());
                sb.append(x.label()).append(allowed == null ? " §8?" : allowed ? " §c✔" : " §a✖")
                        .append("§7  ");
            }
            return sb.toString().trim();
        }
        Boolean allowed = NoEGBridge.allowed(src, d.id());
        return allowed == null ? "§8État inconnu" : allowed ? "§c✔ Casse le terrain" : "§a✖ Terrain protégé";
    }

    static void noegDimension(class_3222 viewer, Runnable back) {
        // Without the bridge the admin only gets an error message. No menu opens and back is not
        // called.
        if (!NoEGBridge.installed()) {
            Msg.err(viewer, "Le mod No Explosion Grief n'est pas installé sur le serveur.");
            return;
        }
        Menu m = new Menu("Explosions : dimension", 3);
        // Holds one slot per entry of DIMS, so adding a dimension also needs a slot here, or
        // slots[i] goes out of bounds.
        int[] slots = {10, 12, 14, 16};
        for (int i = 0; i < DIMS.size(); i++) {
            Dim d = DIMS.get(i);
            m.set(slots[i], Icons.of(d.icon(), "§f§l" + d.label(), "§eClic : choisir"),
                    (clicker, click) -> noegSource(clicker, d, () -> noegDimension(clicker, back)));
        }
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    static void noegSource(class_3222 viewer, Dim d, Runnable back) {
        Menu m = new Menu("Explosions : " + d.label(), 3);
        // Sources fill slots from 0 upward in NoEGBridge order, and the "all" entry takes the next
        // slot. The layout fits at most 17 known sources before the back button at slot 18.
        int slot = 0;
        for (NoEGBridge.SourceInfo s : NoEGBridge.sources()) {
            m.set(slot++, Icons.of(sourceIcon(s.id()), "§f§l" + s.label(), "§8" + s.id(),
                            stateLine(s.id(), d), "", "§eClic : modifier"),
                    (clicker, click) -> noegValue(clicker, d, s.id(), s.label(), () -> noegSource(clicker, d, back)));
        }
        // L'entrée « toutes les sources », placée après les sources connues.
        m.set(slot, Icons.of(class_1802.field_8077, "§f§lToutes les sources", "§8all", "",
                        "§eClic : modifier"),
                (clicker, click) -> noegValue(clicker, d, "all", "Toutes les sources",
                        () -> noegSource(clicker, d, back)));
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    /**
     * Slot 4 is a header with no click handler. Each choice runs "grief-explosion <src> <dimension
     * id> true|false", for example "grief-explosion creeper minecraft:the_nether false". back then
     * rebuilds the source menu, whose stateLine rereads the new value.
     */
    static void noegValue(class_3222 viewer, Dim d, String src, String label, Runnable back) {
        Menu m = new Menu(label + " — " + d.label(), 3);
        m.set(4, Icons.of(sourceIcon(src), "§f§l" + label, "§7Dimension : " + d.label()));
        m.set(11, Icons.of(class_1802.field_8197, "§c§lCasse le terrain (true)", "§7Comportement vanilla"),
                (clicker, click) -> {
                    run(clicker, "grief-explosion " + src + " " + d.id() + " true");
                    back.run();
                });
        m.set(15, Icons.of(class_1802.field_8839, "§a§lTerrain protégé (false)", "§7L'explosion blesse mais ne casse rien"),
                (clicker, click) -> {
                    run(clicker, "grief-explosion " + src + " " + d.id() + " false");
                    back.run();
                });
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    // --- Vision inventaire (InvView) --------------------------------------------------

    static void invPicker(class_3222 viewer, Runnable back) {
        // Accepts every entry, the viewer included, and adds no extra lore.
        PlayerPicker.open(viewer, "Vision inventaire", e -> true, e -> List.of(),
                "Clic : voir ce joueur", (clicker, e) -> invChoice(clicker, e, () -> invPicker(clicker, back)), back, 0);
    }

    static void invChoice(class_3222 viewer, PlayerPicker.Entry e, Runnable back) {
        Menu m = new Menu("Inventaire de " + e.name(), 3);
        m.set(4, headOf(viewer, e));
        // These buttons run /view with the player's name and, unlike the teleport buttons, do not
        // close this menu first.
        m.set(11, Icons.of(class_1802.field_8106, "§e§lInventaire", "§7/view inv " + e.name()),
                (clicker, click) -> run(clicker, "view inv " + e.name()));
        m.set(15, Icons.of(class_1802.field_8466, "§5§lEnder chest", "§7/view echest " + e.name()),
                (clicker, click) -> run(clicker, "view echest " + e.name()));
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    // --- Bannissement -----------------------------------------------------------------

    static void banPicker(class_3222 viewer, Runnable back) {
        // Only the admin is excluded, so offline players can also be banned.
        PlayerPicker.open(viewer, "Bannir un joueur", e -> notSelf(viewer, e), e -> List.of(),
                "Clic : choisir la sanction", (clicker, e) -> banChoice(clicker, e, () -> banPicker(clicker, back)), back, 0);
    }

    static void banChoice(class_3222 viewer, PlayerPicker.Entry e, Runnable back) {
        Menu m = new Menu("Bannir " + e.name(), 3);
        m.set(4, headOf(viewer, e));
        // Temporary ban chain: a unit (hours, days or months), then a number from
        // Dialogs.chooseNumber with the bounds given here, then a reason typed in chat. It ends in
        // "tempban <name> <n><unit suffix> <reason>". Every cancel along the chain rebuilds
        // banChoice with the same back.
        m.set(11, Icons.of(class_1802.field_8557, "§6§lBannir temporairement", "§7Choisir la durée puis la raison", "§7(/tempban)"),
                (clicker, click) -> Dialogs.chooseUnit(clicker, "Durée du ban : unité", headOf(clicker, e),
                        List.of(Durations.Unit.HOURS, Durations.Unit.DAYS, Durations.Unit.MONTHS),
                        unit -> Dialogs.chooseNumber(clicker, "Durée du ban : " + unit.label, unit.label, 1, 1, 999,
                                n -> ChatPrompt.ask(clicker, "Raison du bannissement de " + e.name()
                                                + " (" + n + " " + unit.label + ") :",
                                        reason -> run(clicker, "tempban " + e.name() + " " + n + unit.suffix + " " + reason),
                                        () -> banChoice(clicker, e, back)),
                                () -> banChoice(clicker, e, back)),
                        () -> banChoice(clicker, e, back)));
        // Permanent ban: a confirmation, then a reason, then "ban <name> <reason>". Declining or
        // cancelling returns to this menu.
        m.set(15, Icons.of(class_1802.field_8077, "§4§lBannir définitivement", "§7Choisir la raison", "§7(/ban)"),
                (clicker, click) -> Dialogs.confirm(clicker, "Ban définitif de " + e.name() + " ?", headOf(clicker, e),
                        "Bannir définitivement " + e.name(),
                        () -> ChatPrompt.ask(clicker, "Raison du bannissement définitif de " + e.name() + " :",
                                reason -> run(clicker, "ban " + e.name() + " " + reason),
                                () -> banChoice(clicker, e, back)),
                        () -> banChoice(clicker, e, back)));
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    // --- Mute -------------------------------------------------------------------------

    static void mutePicker(class_3222 viewer, Runnable back) {
        // Lists only online players other than the admin. A lore line is added only while
        // Mutes.remaining is positive, formatted by Durations.format.
        PlayerPicker.open(viewer, "Mute un joueur", e -> e.online() && notSelf(viewer, e), e -> {
            long left = Mutes.remaining(viewer.method_5682(), e.uuid());
            return left > 0 ? List.of("§cMuet encore " + Durations.format(left)) : List.of();
        }, "Clic : choisir la durée", (clicker, e) -> muteFlow(clicker, e, () -> mutePicker(clicker, back)), back, 0);
    }

    static void muteFlow(class_3222 clicker, PlayerPicker.Entry e, Runnable back) {
        // The current mute state decides the flow. A player still muted gets an unmute
        // confirmation that runs /unmute and then back. Otherwise the admin picks a unit (minutes,
        // hours or days) and a number.
        long left = Mutes.remaining(clicker.method_5682(), e.uuid());
        if (left > 0) {
            Dialogs.confirm(clicker, e.name() + " est muet", headOf(clicker, e, "§cEncore " + Durations.format(left)),
                    "Lui rendre la parole (/unmute)", () -> { run(clicker, "unmute " + e.name()); back.run(); }, back);
            return;
        }
        Dialogs.chooseUnit(clicker, "Durée du mute : unité", headOf(clicker, e),
                List.of(Durations.Unit.MINUTES, Durations.Unit.HOURS, Durations.Unit.DAYS),
                unit -> Dialogs.chooseNumber(clicker, "Durée du mute : " + unit.label, unit.label, 1, 1, 999,
                        n -> {
                            // A mute carries no reason, only "<n><unit suffix>", and the menu is
                            // closed after the command runs.
                            run(clicker, "mute " + e.name() + " " + n + unit.suffix);
                            clicker.method_7346();
                        }, () -> muteFlow(clicker, e, back)), back);
    }

    // --- Freeze / Unfreeze ------------------------------------------------------------

    static void freezePicker(class_3222 viewer, Runnable back) {
        // Lists online players other than the admin who are not already keys in the freezes map.
        Predicate<PlayerPicker.Entry> f = e -> e.online() && notSelf(viewer, e)
                && !ServerData.get(viewer.method_5682()).freezes.containsKey(e.uuid());
        PlayerPicker.open(viewer, "Geler un joueur", f, e -> List.of(), "Clic : geler",
                (clicker, e) -> freezeFlow(clicker, e, () -> freezePicker(clicker, back)), back, 0);
    }

    static void unfreezePicker(class_3222 viewer, Runnable back) {
        // Lists every entry present in freezes, online or not, with a fixed "Gelé" lore line.
        PlayerPicker.open(viewer, "Dégeler un joueur",
                e -> ServerData.get(viewer.method_5682()).freezes.containsKey(e.uuid()),
                e -> List.of("§bGelé"), "Clic : dégeler", (clicker, e) -> freezeFlow(clicker, e,
                        () -> unfreezePicker(clicker, back)), back, 0);
    }

    static void freezeFlow(class_3222 clicker, PlayerPicker.Entry e, Runnable back) {
        // The direction comes from the freezes map at click time, not from the picker that opened
        // this flow, so one method serves freeze, unfreeze and playerMenu.
        boolean frozen = ServerData.get(clicker.method_5682()).freezes.containsKey(e.uuid());
        String cmd = (frozen ? "unfreeze " : "freeze ") + e.name();
        Dialogs.confirm(clicker, (frozen ? "Dégeler " : "Geler ") + e.name() + " ?", headOf(clicker, e),
                "Exécuter /" + cmd, () -> { run(clicker, cmd); back.run(); }, back);
    }

    // --- Téléportation ----------------------------------------------------------------

    static void tpPicker(class_3222 viewer, Runnable back) {
        PlayerPicker.open(viewer, "Téléportation", e -> e.online() && notSelf(viewer, e), e -> List.of(),
                "Clic : choisir", (clicker, e) -> tpChoice(clicker, e, () -> tpPicker(clicker, back)), back, 0);
    }

    static void tpChoice(class_3222 viewer, PlayerPicker.Entry e, Runnable back) {
        // Both commands are built from profile names, for example "tp <admin> <target>", and each
        // button closes the menu before running its command.
        String me = viewer.method_7334().getName();
        Menu m = new Menu("Téléportation : " + e.name(), 3);
        m.set(4, headOf(viewer, e));
        m.set(11, Icons.of(class_1802.field_8634, "§b§lMe téléporter à " + e.name(), "§7/tp " + me + " " + e.name()),
                (clicker, click) -> { clicker.method_7346(); run(clicker, "tp " + me + " " + e.name()); });
        m.set(15, Icons.of(class_1802.field_8719, "§6§lTéléporter " + e.name() + " vers moi", "§7/tp " + e.name() + " " + me),
                (clicker, click) -> { clicker.method_7346(); run(clicker, "tp " + e.name() + " " + me); });
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.fillEmpty().open(viewer);
    }

    // --- Protections d'un joueur ------------------------------------------------------

    static void protectionPicker(class_3222 viewer, Runnable back) {
        // Lists every entry. Each lore line asks ProtectionMenus.countFor for that player's count
        // as the list is built.
        PlayerPicker.open(viewer, "Gestion des protections", e -> true,
                e -> List.of("§7Blocs protégés : §f" + ProtectionMenus.countFor(viewer.method_5682(), e.uuid())),
                "Clic : voir ses blocs protégés",
                (clicker, e) -> ProtectionMenus.openOwnedOf(clicker, e.uuid(), e.name(),
                        () -> protectionPicker(clicker, back)), back, 0);
    }

    // --- Menu de gestion d'un joueur --------------------------------------------------

    /** Le menu de gestion d'UN joueur précis. */
    public static void playerMenu(class_3222 viewer, PlayerPicker.Entry e) {
        // Every sub-screen returns through self, which rebuilds this menu from scratch, so the
        // header and the mute and freeze buttons show the state after the action. The menu has no
        // back, and slot 22 only closes it.
        Runnable self = () -> playerMenu(viewer, e);
        ServerData d = ServerData.get(viewer.method_5682());
        boolean frozen = d.freezes.containsKey(e.uuid());
        // A positive value means an active mute. It is read once, when the menu is built.
        long muted = Mutes.remaining(viewer.method_5682(), e.uuid());

        Menu m = new Menu("Gestion de " + e.name(), 3);
        m.set(4, headOf(viewer, e, e.online() ? "§aEn ligne" : "§8Hors ligne",
                muted > 0 ? "§cMuet encore " + Durations.format(muted) : "§7Pas muet",
                frozen ? "§bGelé" : "§7Pas gelé"));
        m.set(10, Icons.of(class_1802.field_8449, "§b§lVision inventaire", "§7Inventaire ou ender chest"),
                (clicker, click) -> invChoice(clicker, e, self));
        m.set(11, Icons.of(class_1802.field_8674, muted > 0 ? "§6§lUnmute" : "§6§lMute",
                        muted > 0 ? "§7Lui rendre la parole" : "§7L'empêcher d'écrire dans le chat"),
                (clicker, click) -> muteFlow(clicker, e, self));
        m.set(12, Icons.of(class_1802.field_8475, "§c§lBannissement", "§7Temporaire ou définitif"),
                (clicker, click) -> banChoice(clicker, e, self));
        // The freeze button swaps its icon, name and lore by state, while freezeFlow decides the
        // command again at click time.
        m.set(13, Icons.of(frozen ? class_1802.field_8354 : class_1802.field_8178,
                        frozen ? "§6§lUnfreeze" : "§b§lFreeze",
                        frozen ? "§7Le dégeler" : "§7Le geler sur place"),
                (clicker, click) -> freezeFlow(clicker, e, self));
        m.set(14, Icons.of(class_1802.field_8634, "§3§lTéléportation", "§7Aller à lui ou le faire venir"),
                (clicker, click) -> tpChoice(clicker, e, self));
        m.set(15, Icons.of(class_1802.field_8366, "§6§lProtections",
                        "§7Blocs protégés : §f" + ProtectionMenus.countFor(viewer.method_5682(), e.uuid())),
                (clicker, click) -> ProtectionMenus.openOwnedOf(clicker, e.uuid(), e.name(), self));
        m.set(22, Icons.close(), (clicker, click) -> clicker.method_7346());
        m.fillEmpty().open(viewer);
    }

}
