/*
 * Builds and shows a paged menu for choosing a player. entries merges the players on the server's
 * current list with the players recorded in ServerData, keeps one entry per name, applies the
 * caller's filter and sorts the result. open turns one page of that list into heads and wires the
 * pick, back, page and close buttons. Turning a page calls open again with the same arguments and
 * a new index, so the list is rebuilt from live data each time.
 */
package fr.gallalin.meytopia.menu;

import com.mojang.authlib.GameProfile;

import fr.gallalin.meytopia.ServerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Sélecteur de joueur : joueurs en ligne d'abord, puis joueurs déjà vus,
 * avec des têtes. Les joueurs filtrés sont simplement absents de la liste
 * proposée.
 */
public final class PlayerPicker {
    /**
     * Static helpers only; no instance is ever created.
     */
    private PlayerPicker() {
    }

    /**
     * One selectable player; online is true only for entries taken from the server's current
     * player list.
     */
    public record Entry(UUID uuid, String name, boolean online) {
    }

    /**
     * Candidats retenus par le filtre : en ligne d'abord, puis par nom. Un nom
     * déjà pris n'est gardé que pour le joueur vu le plus récemment.
     */
    public static List<Entry> entries(MinecraftServer server, Predicate<Entry> filter) {
        ServerData data = ServerData.get(server);
        // Insertion-ordered and keyed by UUID, so online players go in first and a stored record
        // with the same UUID is skipped below.
        Map<UUID, Entry> map = new LinkedHashMap<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            map.put(p.method_5667(), new Entry(p.method_5667(), p.method_7334().getName(), true));
        }
        List<ServerData.KnownPlayer> known = new ArrayList<>(data.players.values());
        // Negating lastSeen sorts the most recently seen players first, which is what lets the
        // name check below keep the latest holder of a name.
        known.sort(Comparator.comparingLong((ServerData.KnownPlayer k) -> -k.lastSeen));
        Set<String> names = new HashSet<>();
        // Names are compared lower-cased with Locale.ROOT, and online names are reserved before
        // any stored player is looked at.
        for (Entry e : map.values()) names.add(e.name().toLowerCase(Locale.ROOT));
        for (ServerData.KnownPlayer k : known) {
            // names.add returns false for a name already taken. Example: records "Bob" seen at 200
            // and "bob" seen at 100 keep only Bob, and both are dropped if an online player is
            // called "BOB".
            if (!map.containsKey(k.uuid) && names.add(k.name.toLowerCase(Locale.ROOT))) {
                map.put(k.uuid, new Entry(k.uuid, k.name, false));
            }
        }
        List<Entry> list = new ArrayList<>();
        for (Entry e : map.values()) {
            if (filter.test(e)) list.add(e);
        }
        // false sorts before true, so negating online puts online players first; ties are ordered
        // by lower-cased name.
        list.sort(Comparator.<Entry, Boolean>comparing(e -> !e.online())
                .thenComparing(e -> e.name().toLowerCase(Locale.ROOT)));
        return list;
    }

    /**
     * Content slots per page: the first five rows of the six-row menu, leaving slots 45 to 53 for
     * the control bar.
     */
    private static final int CONTENT = 45;

    /**
     * Ouvre le sélecteur paginé (45 joueurs/page).
     *
     * @param extraLore lignes ajoutées sous l'état en ligne/hors ligne
     * @param onPick    appelé quand le joueur choisi est cliqué
     * @param onBack    bouton retour (null = pas de retour)
     */
    public static void open(class_3222 viewer, String title,
                            Predicate<Entry> filter,
                            Function<Entry, List<String>> extraLore, String clickHint,
                            BiConsumer<class_3222, Entry> onPick, Runnable onBack,
                            int page) {
        MinecraftServer server = viewer.method_5682();
        List<Entry> all = entries(server, filter);
        // Ceiling division with at least one page: 0 players give 1 page, 45 give 1 and 46 give 2.
        int pages = Math.max(1, (all.size() + CONTENT - 1) / CONTENT);
        // Clamps the index into 0..pages-1, so an index past the end after players disappear lands
        // on the last page.
        int pg = Math.max(0, Math.min(pages - 1, page));
        ServerData data = ServerData.get(server);
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Menu m = new Menu(title + (pages > 1 ? " (" + (pg + 1) + "/" + pages + ")" : ""), 6);
        // Fills slots 0 to 44 from index pg*45 and stops early on a partial last page, e.g. page 1
        // of 50 players fills slots 0 to 4.
        for (int i = 0; i < CONTENT && pg * CONTENT + i < all.size(); i++) {
            Entry e = all.get(pg * CONTENT + i);
            List<String> lore = new ArrayList<>();
            if (e.online()) {
                lore.add("§aEn ligne");
            } else {
                ServerData.KnownPlayer k = data.players.get(e.uuid());
                // A missing record or a lastSeen of 0 or less shows only the offline label,
                // without a date.
                lore.add("§8Hors ligne" + (k != null && k.lastSeen > 0
                        ? " — vu le " + fmt.format(new Date(k.lastSeen)) : ""));
            }
            lore.addAll(extraLore.apply(e));
            lore.add("");
            lore.add("§e" + clickHint);
            ServerData.KnownPlayer k = data.players.get(e.uuid());
            class_3222 online = server.method_3760().method_14602(e.uuid());
            // Profile for the head: the live player's profile first, then the stored one, else a
            // bare profile built from UUID and name.
            GameProfile gp = online != null ? online.method_7334()
                    : (k != null ? k.profile() : new GameProfile(e.uuid(), e.name()));
            class_1799 head = Icons.head(gp,
                    (e.online() ? "§a" : "§7") + e.name(), lore);
            if (e.online()) Icons.glint(head);
            // The lambda captures this entry, so a click hands exactly this player to onPick along
            // with whoever clicked.
            m.set(i, head, (pl, r) -> onPick.accept(pl, e));
        }
        if (all.isEmpty()) {
            // Slot 22 sits in the middle of the content area and is only used when the filtered
            // list is empty.
            m.set(22, Icons.of(class_1802.field_8615, "§7Aucun joueur"));
        }
        // The whole bottom row gets filler first; the buttons set afterwards overwrite slots 45,
        // 48, 49, 50 and 53.
        for (int i = CONTENT; i < 54; i++) m.set(i, Icons.filler());
        if (onBack != null) m.set(45, Icons.back(), (pl, r) -> onBack.run());
        if (pg > 0) {
            // Page buttons reopen the menu for the clicker with every original argument and a page
            // shifted by one.
            m.set(48, Icons.of(class_1802.field_8236, "§ePage précédente"),
                    (pl, r) -> open(pl, title, filter, extraLore, clickHint, onPick, onBack, pg - 1));
        }
        m.set(49, Icons.of(class_1802.field_8529,
                "§f" + all.size() + " joueur(s)", "§7Page " + (pg + 1) + "/" + pages));
        if (pg < pages - 1) {
            m.set(50, Icons.of(class_1802.field_8236, "§ePage suivante"),
                    (pl, r) -> open(pl, title, filter, extraLore, clickHint, onPick, onBack, pg + 1));
        }
        // Closes the clicker's screen.
        m.set(53, Icons.close(), (pl, r) -> pl.method_7346());
        m.open(viewer);
    }
}
