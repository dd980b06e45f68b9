/*
 * Drives the player menus through /mdebug: the /outils tools menu, its teleport submenu, the chat
 * prompt that asks for a player name, and the paged player picker. A screen is read as text in
 * which each slot appears as [index] followed by its item name, and slotOf pulls a named item's
 * index out of that text. run and act come from TeleportTest. fake returns the FakePlayer of an
 * offline profile, and its field_7512 is read as the menu open for that player.
 */
package fr.gallalin.meytopia;

import static fr.gallalin.meytopia.TeleportTest.act;
import static fr.gallalin.meytopia.TeleportTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.menu.ChatPrompt;
import fr.gallalin.meytopia.menu.PlayerPicker;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.class_1703;
import net.minecraft.class_3324;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

/** /outils, its teleport menu, chat prompts and the player picker, clicked through /mdebug. */
class MenusTest {
    static FakePlayer fake(String name) { return FakePlayer.get(Harness.server().method_30002(), class_3324.offlineProfile(name)); }

    static String screen(String name) { return run("mdebug " + name + " screen"); }

    /**
     * Clicks go through TeleportTest.act with 1 as its first argument, while screen uses run.
     */
    static String click(String name, int slot, int button) { return act(1, "mdebug " + name + " click " + slot + " " + button); }

    /**
     * The greedy (?s).* keeps the last [n] before the name, and \b stops I4Pg5 from matching
     * I4Pg54. For example, "[0]A [1]B" with item B gives 1. With no match, the text is left as it
     * is and parseInt throws.
     */
    static int slotOf(String screen, String item) { return Integer.parseInt(screen.replaceAll("(?s).*\\[(\\d+)]" + item + "\\b.*", "$1")); }

    static void picker(boolean any) {
        Harness.onServer(() -> {
            // Opens a picker for I4Viewer directly. When any is false the filter accepts nobody,
            // which gives the empty page.
            PlayerPicker.open(fake("I4Viewer"), "", e -> any && e.name().startsWith("I4Pg"), e -> List.of(), "", (p, e) -> {}, null, 0);
            return null;
        });
    }

    @Test
    void outilsOpensToolsAndClicksRunNextTick() {
        run("join I4Tool", "join I4Boss", "op I4Boss", "mdebug I4Tool cmd outils", "mdebug I4Boss cmd outils");
        String tool = screen("I4Tool");
        // A non-op sees only slots 11 and 15. An op also gets slot 26, which opens the admin
        // tools.
        assertTrue(tool.contains(": [11]Blocs protégés [15]Téléportation") && !tool.contains("[26]"), tool);
        assertTrue(screen("I4Boss").contains("[15]Téléportation [26]Outils administrateur"));
        // Within the same task as the click, the handler is unchanged, the method_34255 stack is
        // empty and slot 15 still holds its item, so the click acts later. One tick later the
        // teleport submenu is shown.
        assertTrue(Harness.onServer(() -> {
            class_1703 h = fake("I4Tool").field_7512;
            Harness.server().console("mdebug I4Tool click 15 0");
            return fake("I4Tool").field_7512 == h && h.method_34255().method_7960() && !h.method_7611(15).method_7677().method_7960();
        }));
        Harness.ticks(1);
        assertTrue(screen("I4Tool").contains(": [10]Aller vers un joueur [12]Faire venir un joueur [14]Demandes reçues (0)"));
        click("I4Boss", 26, 0);
        assertTrue(screen("I4Boss").contains(": [10]Vision inventaire"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void chatPromptTakesNextLineUnlessCancelledOrLate() throws Exception {
        run("join I4Asker", "setblock 420 60 0 chest", "mdebug I4Asker stick 420 60 0");
        // Slot 13 of the stick menu, then slot 47 after reopening it, ask for a player name.
        // Asking closes the menu, so the open handler is the player's own field_7498 again.
        click("I4Asker", 13, 0);
        run("mdebug I4Asker stick 420 60 0");
        assertTrue(click("I4Asker", 47, 0).contains("[I4Asker] Pseudo exact du joueur à autoriser :"));
        assertEquals(fake("I4Asker").field_7498, fake("I4Asker").field_7512);
        String out = act(1, "mdebug I4Asker chat I4Friend");
        // The answer is kept out of chat and grants the named player access.
        assertTrue(out.contains("chat -> BLOQUE") && out.contains("I4Friend peut maintenant ouvrir ce bloc."), out);
        click("I4Asker", 47, 0);
        // "Annuler " with a trailing space still cancels.
        out = act(1, "mdebug I4Asker chat Annuler ");
        assertTrue(out.contains("[I4Asker] Saisie annulée.") && out.contains("BLOQUE"), out);
        click("I4Asker", 47, 0);
        // Sending annuler as an argument of /outils also cancels.
        assertTrue(act(1, "mdebug I4Asker cmd outils annuler").contains("Saisie annulée."));
        // With no prompt pending, chat is broadcast again.
        assertTrue(run("mdebug I4Asker chat bonjour").contains("chat -> DIFFUSE"));
        click("I4Asker", 47, 0);
        Field f = ChatPrompt.class.getDeclaredField("PENDING"); // the answer comes 120 s after the question
        f.setAccessible(true);
        Map<Object, Object> pending = (Map<Object, Object>) f.get(null);
        Object pd = pending.get(fake("I4Asker").method_5667());
        // The pending record is rebuilt with the same first two fields, and its third, a long,
        // moved back 120 001 ms, one ms past the 120 s limit. This relies on getDeclaredFields
        // listing the fields in the constructor's parameter order.
        Field[] fs = pd.getClass().getDeclaredFields();
        AccessibleObject.setAccessible(fs, true);
        Constructor<?> c = pd.getClass().getDeclaredConstructors()[0];
        c.setAccessible(true);
        pending.put(fake("I4Asker").method_5667(), c.newInstance(fs[0].get(pd), fs[1].get(pd), fs[2].getLong(pd) - 120_001L));
        out = act(1, "mdebug I4Asker chat I4Late");
        // A late answer is cancelled, still kept out of chat, and not applied.
        assertTrue(out.contains("Saisie annulée.") && out.contains("BLOQUE") && !out.contains("I4Late peut"), out);
    }

    @Test
    void teleportMenuPicksListsAndToggles() {
        run("join I4AGone", "leave I4AGone", "join I4AMe", "join I4APeer", "join I4AShut", "mdebug I4AShut cmd tplock", "mdebug I4AMe cmd outils");
        click("I4AMe", 15, 0);
        click("I4AMe", 10, 0);
        String pick = screen("I4AMe");
        // The pick list leaves out offline players and the viewer.
        assertFalse(pick.contains("]I4AMe") || pick.contains("]I4AGone"), pick);
        int shut = slotOf(pick, "I4AShut");
        // The player who ran tplock is marked in the lore as not accepting requests.
        assertTrue(Harness.onServer(() -> fake("I4AMe").field_7512.method_7611(shut).method_7677().get(class_9334.field_49632).lines()
                .stream().anyMatch(l -> l.getString().equals("N'accepte pas les demandes"))));
        // Clicking a player sends them the request.
        assertTrue(click("I4AMe", slotOf(pick, "I4APeer"), 0).contains("[I4APeer] I4AMe souhaite se téléporter à toi."));
        run("mdebug I4APeer cmd tpa I4AMe", "mdebug I4AShut cmd tpr I4AMe", "mdebug I4AMe cmd outils");
        click("I4AMe", 15, 0);
        click("I4AMe", 14, 0);
        // Both incoming requests are listed. Button 1 refuses, button 0 accepts, and the list
        // closes up after each.
        assertTrue(screen("I4AMe").contains(": [0]I4AShut [1]I4APeer [18]"));
        assertTrue(click("I4AMe", 0, 1).contains("[I4AShut] I4AMe a refusé"));
        assertTrue(screen("I4AMe").contains(": [0]I4APeer [18]"));
        assertTrue(click("I4AMe", 0, 0).contains("[I4APeer] I4AMe a accepté"));
        run("mdebug I4AMe cmd outils");
        click("I4AMe", 15, 0);
        // Slot 16 toggles blocking all requests, and its label follows the state.
        assertTrue(click("I4AMe", 16, 0).contains("[I4AMe] Toutes les demandes"));
        assertTrue(screen("I4AMe").contains("[16]Demandes bloquées"));
        click("I4AMe", 16, 0);
        assertTrue(screen("I4AMe").contains("[16]Demandes acceptées"));
    }

    @Test
    void pickerOrdersDedupsAndPages() {
        run("join I4OrdB", "join I4OrdA", "leave I4OrdA", "join I4OrdC", "join I4OrdDup", "leave I4OrdDup");
        // The two ticks make the lowercase login clearly later than the first one under that name.
        Harness.ticks(2);
        run("join i4orddup", "leave i4orddup");
        // Online players come first. Names that differ only by case form one entry, shown with the
        // later casing, i4orddup.
        assertEquals(List.of("I4OrdB", "I4OrdC", "I4OrdA", "i4orddup"), Harness.onServer(() -> PlayerPicker.entries(Harness.server(),
                e -> e.name().toLowerCase().startsWith("i4ord")).stream().map(PlayerPicker.Entry::name).toList()));
        // Adds 46 offline players, I4Pg10 to I4Pg55. Page one fills slots 0 to 44 with 45 of them,
        // ending at I4Pg54, and puts the count at 49, next at 50 and nothing at 48.
        for (int i = 10; i < 56; i++) run("join I4Pg" + i, "leave I4Pg" + i);
        picker(true);
        String page = screen("I4Viewer");
        assertTrue(page.contains("[44]I4Pg54 [49]46 joueur(s) [50]Page suivante [53]") && !page.contains("[48]"), page);
        click("I4Viewer", 50, 0);
        // Page two starts at slot 0 with I4Pg55, with a previous-page button at 48 and close at
        // 53.
        assertTrue(screen("I4Viewer").contains(": [0]I4Pg55 [48]Page précédente [49]46 joueur(s) [53]Fermer"));
        picker(false);
        // With nobody passing the filter, slot 22 holds the empty notice and the count is 0.
        assertTrue(screen("I4Viewer").contains(": [22]Aucun joueur [49]0 joueur(s) [53]Fermer"));
    }
}
