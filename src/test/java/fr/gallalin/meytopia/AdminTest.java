/*
 * Tests the mod's admin features end to end on the shared server: temporary bans, mutes, freezing,
 * the server-stop flow, the admin tools and admin stick menus, and the explosion-grief menu. Each
 * test sends console lines or /mdebug actions through run and on. Both return only the output
 * lines printed since the call began, so an assertion sees just that step's messages. Menu
 * navigation uses stack, which finds a slot by the start of its item name in the open menu, and
 * click, which chains those lookups into mdebug click commands. Player names carry an I5 prefix so
 * tests sharing the one server do not collide.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.admin.Mutes;
import fr.gallalin.meytopia.admin.NoEGBridge;
import fr.gallalin.meytopia.admin.ServerControl;
import fr.gallalin.meytopia.admin.TempBans;

import java.util.List;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Admin jobs (issue 5) through the console and /mdebug; players I5*, blocks at x 500-599. */
class AdminTest {
    /** Runs the task on the server thread, waits two ticks (clicks act at a tick's end), returns the output. */
    private static String on(Runnable task) {
        // The first call boots the server. The size of OUTPUT at this point marks where this
        // call's output begins.
        Harness.server();
        int from = MinecraftServer.OUTPUT.size();
        Harness.onServer(() -> { task.run(); return 0; });
        // Two ticks rather than one, so actions that only run at the end of a tick have printed
        // before the sublist is read.
        Harness.ticks(2);
        return String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size()));
    }

    private static String run(String... lines) {
        // All lines go to the console in order inside a single server task, so no tick runs
        // between them.
        return on(() -> { for (String l : lines) Harness.server().console(l); });
    }

    private static class_3222 online(String name) {
        // Returns the online player entity, unlike stack, which reads a FakePlayer of the same
        // offline profile.
        return Harness.server().method_3760().method_14566(name);
    }

    /** The stack whose name starts with the text in /mdebug's open menu; its index in slot[0]. */
    private static class_1799 stack(String who, String name, int[] slot) {
        // The FakePlayer shares the account of the named player, so its field_7512 handler is read
        // as the menu /mdebug opened for that player.
        class_1703 h = FakePlayer.get(Harness.server().method_30002(), class_3324.offlineProfile(who)).field_7512;
        // The last 36 handler slots are the player's inventory and hotbar, so only the menu's own
        // slots are scanned. slot[0] is left on the matching index for the caller.
        for (slot[0] = 0; slot[0] < h.field_7761.size() - 36; slot[0]++)
            if (h.method_7611(slot[0]).method_7677().method_7964().getString().startsWith(name)) return h.method_7611(slot[0]).method_7677();
        // No slot matched, so the test fails with the name that was searched for.
        throw new AssertionError(name);
    }

    private static String click(String who, String... names) {
        String out = "";
        int[] slot = {0};
        // Each name is looked up in the menu open at that moment, after the previous click's
        // ticks, so a chain such as menu, submenu, action follows the screens in turn. Only the
        // last click's output is returned.
        for (String n : names) {
            stack(who, n, slot);
            out = run("mdebug " + who + " click " + slot[0] + " 0");
        }
        return out;
    }

    private static String lore(String who, String name) {
        // Joins the text of the matched stack's class_9334.field_49632 component lines with
        // newlines.
        return String.join("\n", stack(who, name, new int[1]).get(class_9334.field_49632).lines().stream().map(class_2561::getString).toList());
    }

    @Test
    void adminToolsCommandAndPayloadAreForAdminsOnly() {
        run("join I5Adm", "op I5Adm", "join I5User");
        // A non-op gets the vanilla unknown-command reply. The payload sent directly is refused
        // for them with the mod's message, while the op gets the admin screen.
        assertTrue(run("mdebug I5User cmd admintools").contains("[I5User] Unknown or incomplete command"));
        assertTrue(on(() -> ServerPlayNetworking.receive(online("I5User"), new OpenAdminToolsPayload()))
                .contains("[I5User] [Meytopia] Les outils admin sont réservés aux administrateurs."));
        assertTrue(on(() -> ServerPlayNetworking.receive(online("I5Adm"), new OpenAdminToolsPayload())).contains("[I5Adm|screen] Outils administrateur : [10] Vision inventaire"));
    }

    @Test
    void tempbanKicksRefusesJoinUntilExpiryAndRefusesBadArguments() throws Exception {
        run("join I5Adm", "op I5Adm", "join I5Ban");
        // A 1h ban kicks the online player at once. Joining again is refused with the vanilla
        // banned message, which carries the reason.
        assertTrue(run("tempban I5Ban 1h Triche").contains("[I5Ban|kick] Tu es banni pour 1 h | Raison : Triche | Fin du bannissement : "));
        assertTrue(run("join I5Ban").contains("[I5Ban|kick] You are banned from this server. Reason: Triche"));
        // Self-bans, zero durations and unknown names are each refused.
        assertTrue(run("mdebug I5Adm cmd tempban I5Adm 1h").contains("Tu ne peux pas te bannir toi-même."));
        assertTrue(run("tempban I5User 0m").contains("Durée invalide : 0m"));
        assertTrue(run("tempban I5Nobody 1h").contains("That player does not exist"));
        var d = Harness.server().method_3734().method_9235();
        // The expected suggestions are in text order, not duration order, so 12h comes before 1h
        // and 30j before 30m.
        assertEquals("[12h, 1h, 1j, 1mo, 30j, 30m, 3mo, 7j]", d.getCompletionSuggestions(d.parse("tempban I5Ban ",
                new class_2168(Harness.server(), Harness.server().method_30002(), null, "Server", 4))).get().getList().toString());

        // A ban of 1500 ms with no acting admin. The test waits 35 ticks and then expects the join
        // to succeed, so the ban must have lapsed.
        on(() -> TempBans.tempban(Harness.server(), class_3324.offlineProfile("I5Exp"), 1500, null, "test"));
        assertTrue(run("join I5Exp").contains("Reason: Banni temporairement"));
        Harness.ticks(35);
        assertTrue(run("join I5Exp").contains("I5Exp joined the game"));
    }

    @Test
    void muteBlocksChatRemindsOnJoinAndEnds() {
        run("join I5Mute");
        assertTrue(run("mute I5Mute 10m").contains("[I5Mute] Tu as été rendu muet pour 10 min."));
        // Right after a 10 min mute, a few milliseconds have passed and about 9 min 59 s remain.
        // The display drops the seconds and shows 9 min.
        assertTrue(run("mdebug I5Mute chat salut").contains("[I5Mute] Tu es muet. Temps restant : 9 min.\n[DBG] chat -> BLOQUE"));
        // The same reminder is shown when the player joins again.
        assertTrue(run("leave I5Mute", "join I5Mute").contains("[I5Mute] [Meytopia] Tu es muet encore 9 min."));
        run("unmute I5Mute");
        // result starts at 1, so the check below proves that console really returned 0 for
        // unmuting a player who was not muted.
        int[] result = {1};
        assertTrue(on(() -> result[0] = Harness.server().console("unmute I5Mute")).contains("I5Mute n'était pas muet."));
        assertEquals(0, result[0]);
        // A 500 ms mute. After 12 ticks, chat from the player is broadcast again.
        on(() -> Mutes.mute(Harness.server(), class_3324.offlineProfile("I5Mute").getId(), "I5Mute", 500, "test"));
        Harness.ticks(12);
        assertTrue(run("mdebug I5Mute chat b").contains("chat -> DIFFUSE"));
    }

    @Test
    void freezePinsSandboxesAndProtectsThePlayer() {
        run("join I5Frz", "join I5Other", "join I5Off", "leave I5Off", "setblock 500 60 0 stone");
        class_3222 p = online("I5Frz"), other = online("I5Other");
        // I5Frz rides I5Other first, so the freeze must also dismount the player.
        on(() -> p.method_5804(other));
        assertTrue(run("freeze I5Frz").contains("I5Frz est gelé."));
        assertFalse(p.method_5765());
        assertTrue(run("freeze I5Frz").contains("I5Frz est déjà gelé."));
        run("move I5Frz 510 60 0 the_nether");
        // The move to the nether does not happen: the player is still in the overworld at x 0.5, y
        // 60.
        assertEquals("minecraft:overworld 0.5 60.0", p.method_51469().method_27983().method_29177() + " " + p.method_23317() + " " + p.method_23318());
        // The frozen action bar message appears within 41 ticks.
        assertTrue(Harness.ticks(41).contains("[I5Frz|bar] ❄ Tu es gelé par un administrateur"));
        // Every action by the frozen player fails. An attack on them passes but leaves their
        // health at 20, and damage they deal does not land.
        String acts = run("mdebug I5Frz break 500 60 0", "mdebug I5Frz use 500 60 0", "useitem I5Frz", "use I5Frz I5Other",
                "attack I5Frz I5Other", "attack I5Other I5Frz", "damage I5Other 2 by I5Frz");
        for (String s : List.of("break 500, 60, 0 -> false", "use 500, 60, 0 -> FAIL", "useitem -> FAIL", "use I5Other -> FAIL",
                "attack I5Other -> FAIL", "attack I5Frz -> PASS, health 20.0", "No damage to I5Other"))
            assertTrue(acts.contains(s), s + " in " + acts);
        on(() -> p.method_6033(1));
        // At 1 health, the ALLOW_DEATH event vetoes the death and health is back to 20.
        assertFalse(ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(p, new class_1282(null), 5));
        assertEquals(20f, p.method_6032());

        // Freezing an offline player is stored and reported when they join.
        run("freeze I5Off");
        assertTrue(run("join I5Off").contains("[I5Off] [Meytopia] Tu es toujours gelé par un administrateur."));
        run("move I5Off 520 60 0");
        // The move to 530 reports leaving from 0.5, 60, 0.5, so the earlier move to 520 did not
        // take effect.
        assertTrue(run("move I5Off 530 60 0").contains("Moved I5Off from minecraft:overworld 0.5, 60.0, 0.5 to minecraft:overworld 530.5"));
        assertTrue(run("unfreeze I5Frz").contains("I5Frz est dégelé."));
    }

    @Test
    void serverStopFromTheMenuWarnsPlayersAndRefusesASecondRequest() {
        // A day's delay keeps the shared server up; the stop itself was run from the start.
        MeytopiaUtilities.CONFIG.shutdownDelaySeconds = 86400;
        run("join I5Adm", "op I5Adm", "join I5Srv", "mdebug I5Adm cmd admintools");
        click("I5Adm", "Serveur", "Arrêter le serveur");
        // All whitespace is removed before comparing, so line wrapping in the lore does not
        // matter. Only the part before the first blank line is checked.
        assertEquals(("« " + ServerControl.DEFAULT_STOP + " »").replace(" ", ""), lore("I5Adm", "Raison par défaut").split("\n\n")[0].replaceAll("\\s", ""));
        click("I5Adm", "Saisir une raison");
        String reason = "Maintenance de la base de données, retour à 20h";
        // After choosing to type a reason, the admin's next chat line becomes the reason. Other
        // players are shown it as a title, a subtitle and a chat line.
        String out = run("mdebug I5Adm chat " + reason);
        for (String s : List.of("[I5Srv|title] Arrêt du serveur", "[I5Srv|subtitle] Raison dans le chat", "[I5Srv] [Meytopia] " + reason,
                "Arrêt du serveur dans 86400 secondes."))
            assertTrue(out.contains(s), s + " in " + out);
        // A second stop request while one is pending is refused.
        assertTrue(run("server-restart").contains("Un arrêt est déjà en cours."));
        // Loads the config again so later tests run with its values instead of the one-day delay.
        MeytopiaUtilities.CONFIG = Config.load();
    }

    @Test
    void adminToolFlowsRunTheirCommands() {
        run("join I5Adm", "op I5Adm", "join I5Tgt", "join I5Ban2", "mdebug I5Adm cmd admintools");
        // The Vanish entry runs a command this server does not have, hence the unknown-command
        // reply.
        assertTrue(click("I5Adm", "Vanish").contains("[I5Adm] Unknown or incomplete command"));
        // The Jours entry starts at 1 and +5 adds five, giving the 6 j ban shown below. The reason
        // is then asked in chat.
        click("I5Adm", "Bannissement", "I5Ban2", "Bannir temporairement", "Jours", "+5", "Valider");
        assertTrue(run("mdebug I5Adm chat Triche").contains("[I5Ban2|kick] Tu es banni pour 6 j | Raison : Triche"));
        run("mdebug I5Adm cmd admintools");
        // Validating the Minutes entry with no change gives a 1 min mute.
        assertTrue(click("I5Adm", "Mute", "I5Tgt", "Minutes", "Valider").contains("I5Tgt est muet pour 1 min."));
        run("mdebug I5Adm cmd admintools");
        click("I5Adm", "Mute");
        // Reopening the mute list shows the target still muted, with less than a minute left.
        assertTrue(lore("I5Adm", "I5Tgt").contains("Muet encore moins d'une minute"));
        assertTrue(click("I5Adm", "I5Tgt", "Confirmer").contains("I5Tgt peut de nouveau parler."));
        run("mdebug I5Adm cmd admintools");
        assertTrue(click("I5Adm", "Freeze", "I5Tgt", "Confirmer").contains("I5Tgt est gelé."));
        run("mdebug I5Adm cmd admintools");
        assertTrue(click("I5Adm", "Téléportation", "I5Tgt", "Téléporter I5Tgt vers moi").contains("Teleported I5Tgt to I5Adm"));
        run("mdebug I5Adm cmd admintools");
        // The toggle's label follows its state, and the enabled stack's class_9334.field_49641
        // component reads true. The last click turns the toggle back off.
        assertTrue(click("I5Adm", "Admin X-Ray (désactivé)").contains("Admin X-Ray activé"));
        assertTrue(stack("I5Adm", "Admin X-Ray (activé)", new int[1]).get(class_9334.field_49641));
        click("I5Adm", "Admin X-Ray");
    }

    @Test
    void adminStickOpensThePlayerMenuForAdminsOnly() {
        run("join I5StA", "op I5StA", "join I5StT", "give I5StA meytopia:admin_stick", "give I5StT meytopia:admin_stick");
        // A non-admin using the stick on a player gets the refusal, and the use fails.
        assertTrue(run("use I5StT I5StA").contains("[I5StT] [Meytopia] L'Admin Stick est réservé aux administrateurs.\nuse I5StA -> FAIL"));
        assertTrue(run("use I5StA I5StT").contains("[I5StA|screen] Gestion de I5StT : [4] I5StT [10] Vision inventaire [11] Mute [12] Bannissement [13] Freeze"));
        class_3222 a = online("I5StA");
        // Slot 13 (Freeze), clicked directly through the handler, asks for confirmation.
        assertTrue(on(() -> a.field_7512.method_7593(13, 0, class_1713.field_7790, a)).contains("[I5StA|screen] Geler I5StT ?"));
    }

    @Test
    void explosionGriefMenuShowsAndSetsTheOtherModsRules() {
        run("join I5Adm", "op I5Adm", "mdebug I5Adm cmd admintools");
        // The menu reads and writes another mod's explosion rules through NoEGBridge.
        click("I5Adm", "No Explosion Grief", "Nether");
        assertTrue(lore("I5Adm", "TNT").contains("✔ Casse le terrain"));
        assertTrue(click("I5Adm", "TNT", "Terrain protégé (false)").contains("Explosion grief tnt in minecraft:the_nether set to false"));
        assertTrue(lore("I5Adm", "TNT").contains("✖ Terrain protégé"));
        assertEquals(false, NoEGBridge.allowed("tnt", "minecraft:the_nether"));
        // Sets every rule back to true so other tests see the default again.
        run("grief-explosion all all true");
    }
}
