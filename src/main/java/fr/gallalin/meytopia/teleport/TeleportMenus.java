/*
 * Builds the chest-style menus for player-to-player teleport requests: a summary icon, a main
 * menu, a player picker and an inbox of received requests. Every action runs the matching chat
 * command (tpa, tpr, tpaccept, tpdeny, tplock, tpunlock) through AdminTools.run, so the menus keep
 * no request state and read everything from Teleports each time they are built. Each submenu
 * receives a Runnable that reopens its parent, and the back buttons and post-click refreshes use
 * it to rebuild the screen with current data.
 */
package fr.gallalin.meytopia.teleport;

import com.mojang.authlib.GameProfile;

import fr.gallalin.meytopia.menu.Icons;
import fr.gallalin.meytopia.menu.Menu;
import fr.gallalin.meytopia.menu.PlayerPicker;
import fr.gallalin.meytopia.tools.AdminTools;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/** GUIs de la téléportation demandée (/tpa, /tpr, demandes reçues). */
public final class TeleportMenus {

    private TeleportMenus() {}

    /**
     * Teleports.incoming drops expired requests before returning, so n counts only live ones. The
     * icon glints only when at least one request is waiting.
     */
    public static class_1799 icon(class_3222 player) {
        int n = Teleports.incoming(player.method_5667()).size();
        List<String> lore = new ArrayList<>(List.of("§7Demander à rejoindre un joueur,",
                "§7ou qu'il te rejoigne", ""));
        if (n > 0) lore.add("§a" + n + " demande(s) reçue(s) en attente");
        if (Teleports.isLocked(player.method_5682(), player.method_5667()))
            lore.add("§cTu refuses toutes les demandes (/tplock)");
        lore.add("§eClic gauche : ouvrir");
        class_1799 s = Icons.of(new class_1799(class_1802.field_8634), "§3§lTéléportation", lore);
        return n > 0 ? Icons.glint(s) : s;
    }

    public static void open(class_3222 player, Runnable back) {
        // Reopening itself is the back action for the picker and the inbox, and it redraws the
        // menu after a lock toggle. Because of this, the lock state and the count are read again
        // each time rather than reused.
        Runnable self = () -> open(player, back);
        boolean locked = Teleports.isLocked(player.method_5682(), player.method_5667());
        int n = Teleports.incoming(player.method_5667()).size();

        Menu m = new Menu("Téléportation", 3);
        m.set(10,
                Icons.of(class_1802.field_8634, "§b§lAller vers un joueur",
                        "§7Lui demander de te téléporter", "§7à côté de lui §8(/tpa)", "",
                        "§eClic : choisir le joueur"),
                (clicker, click) -> pick(clicker, "Aller vers…",
                        "Clic : envoyer la demande /tpa", Teleports.Type.TPA, self));
        m.set(12,
                Icons.of(class_1802.field_8719, "§6§lFaire venir un joueur",
                        "§7Lui demander de se téléporter", "§7à côté de toi §8(/tpr)", "",
                        "§eClic : choisir le joueur"),
                (clicker, click) -> pick(clicker, "Faire venir…",
                        "Clic : envoyer la demande /tpr", Teleports.Type.TPR, self));
        // With n = 3 the inbox shows the filled item with a stack count of 3 and a glint. The
        // count is capped at 64, so 70 pending requests show 64 on the stack while the title still
        // reads 70.
        class_1799 inbox = Icons.of(n > 0 ? class_1802.field_16315 : class_1802.field_8529,
                "§a§lDemandes reçues §7(" + n + ")",
                n > 0 ? "§7Clic gauche sur une demande : accepter" : "§7Aucune demande en attente",
                n > 0 ? "§7Clic droit : refuser" : "");
        if (n > 0) {
            Icons.glint(inbox);
            inbox.method_7939(Math.min(64, n));
        }
        m.set(14, inbox, (clicker, click) -> inbox(clicker, self));
        m.set(16,
                Icons.of(locked ? class_1802.field_8594 : class_1802.field_8691,
                        locked ? "§c§lDemandes bloquées" : "§a§lDemandes acceptées",
                        locked ? "§7Toutes les demandes sont refusées"
                                : "§7Les joueurs peuvent t'envoyer des demandes", "",
                        locked ? "§eClic : réactiver §8(/tpunlock)"
                                : "§eClic : tout refuser §8(/tplock)"),
                (clicker, click) -> {
                    // locked was captured when the menu was built, so the click toggles relative
                    // to that snapshot. self.run() then rebuilds the menu so it shows the new
                    // state.
                    AdminTools.run(clicker, locked ? "tpunlock" : "tplock");
                    self.run();
                });
        // The back button is only added when a parent was supplied; a null back gives a top-level
        // menu with just the close button.
        if (back != null) m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.set(26, Icons.close(), (clicker, click) -> clicker.method_7346());
        m.fillEmpty().open(player);
    }

    private static void pick(class_3222 player, String title, String hint, Teleports.Type type, Runnable back) {
        // Candidates are online players other than the viewer. Players who lock requests are still
        // listed, with a red warning line in their lore.
        PlayerPicker.open(player, title,
                e -> e.online() && !e.uuid().equals(player.method_5667()),
                e -> Teleports.isLocked(player.method_5682(), e.uuid())
                        ? List.of("§cN'accepte pas les demandes") : List.of(),
                hint,
                (clicker, e) -> {
                    // The chosen player is passed by name in the command text, then the menu is
                    // closed.
                    AdminTools.run(clicker, (type == Teleports.Type.TPA ? "tpa " : "tpr ") + e.name());
                    clicker.method_7346();
                }, back, 0);
    }

    private static void inbox(class_3222 player, Runnable back) {
        List<Teleports.Request> list = Teleports.incoming(player.method_5667());
        Menu m = new Menu("Demandes reçues (" + list.size() + ")", 3);
        // Only the first 18 requests fill slots 0 to 17, newest first as Teleports.incoming orders
        // them. The bottom row stays free for navigation.
        for (int i = 0; i < list.size() && i < 18; i++) {
            Teleports.Request r = list.get(i);
            class_3222 from = player.method_5682().method_3760().method_14602(r.from());
            // A sender who is no longer online has no live player, so a profile is built from the
            // stored UUID and name to still draw a head.
            GameProfile gp = from != null ? from.method_7334()
                    : new GameProfile(r.from(), r.fromName());
            m.set(i, Icons.head(gp, "§f" + r.fromName(), List.of(
                            r.type() == Teleports.Type.TPA ? "§7Veut se téléporter à toi" : "§7Te demande de venir à lui",
                            "§8Expire dans " + r.secondsLeft() + " s", "",
                            "§aClic gauche : accepter", "§cClic droit : refuser")),
                    (clicker, right) -> {
                        // The handler's boolean is true for a right click. A right click denies
                        // the request and reopens the inbox, so the list shrinks in place. A left
                        // click accepts and closes the menu, since accepting starts the countdown.
                        AdminTools.run(clicker, (right ? "tpdeny " : "tpaccept ") + r.fromName());
                        if (right) inbox(clicker, back);
                        else clicker.method_7346();
                    });
        }
        if (list.isEmpty())
            m.set(13, Icons.of(class_1802.field_8615, "§7Aucune demande en attente"));
        // The whole bottom row is filled first, then slots 18 and 26 are overwritten by the back
        // and close buttons.
        for (int i = 18; i < 27; i++) m.set(i, Icons.filler());
        // back is never null here, because open always passes its own self-reopening runnable.
        m.set(18, Icons.back(), (clicker, click) -> back.run());
        m.set(26, Icons.close(), (clicker, click) -> clicker.method_7346());
        m.open(player);
    }
}
