/*
 * Players are joined by console lines and commands are issued as them through mdebug. The checks
 * read the printed output with the mod prefix stripped, the packets a player was sent, command
 * suggestions, or the saved data file. cfg writes the tpa expiry, warm-up and cooldown seconds
 * straight into the live CONFIG, and restore reloads it after every test. act is used where timing
 * matters, since it advances ticks after the lines and returns everything printed over that span.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.zip.GZIPInputStream;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** /tpa, /tpr, /tpaccept, /tpdeny, /tplock, run as players through /mdebug. */
class TeleportTest {
    static class_3222 p(String name) { return Harness.server().method_3760().method_14566(name); }

    /** Runs console lines; returns what was printed, without the mod's "[Meytopia] " prefix. */
    static String run(String... lines) { return Harness.run(lines).replace("[Meytopia] ", ""); }

    /** Runs the lines, waits n ticks, returns everything printed meanwhile. */
    static String act(int ticks, String... lines) {
        // The index is taken before the lines run, so the result spans both the lines and the
        // ticks that follow.
        int from = MinecraftServer.OUTPUT.size();
        run(lines);
        Harness.ticks(ticks);
        return Harness.onServer(() -> String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size()))).replace("[Meytopia] ", "");
    }

    static void cfg(int expire, int warmup, int cooldown) {
        Harness.server();
        MeytopiaUtilities.CONFIG.tpaExpireSeconds = expire;
        MeytopiaUtilities.CONFIG.tpaWarmupSeconds = warmup;
        MeytopiaUtilities.CONFIG.tpaRequestCooldownSeconds = cooldown;
    }

    @AfterEach
    void restore() { MeytopiaUtilities.CONFIG = Config.load(); }

    @Test
    void tpaSendsButtonsOrIsRefused() {
        cfg(60, 5, 30);
        run("join I4Ask", "join I4Host", "join I4Shut", "mdebug I4Shut cmd tplock");
        // A request to oneself, a request to a locked player, and a request to an unknown name are
        // each refused.
        assertTrue(run("mdebug I4Ask cmd tpa I4Ask").contains("[I4Ask] Tu ne peux pas"));
        assertTrue(run("mdebug I4Ask cmd tpr I4Shut").contains("I4Shut n'accepte pas les demandes"));
        assertTrue(run("mdebug I4Ask cmd tpa I4Nobody").contains("[I4Ask] No player was found"));
        // The lower-case name still resolves to I4Host.
        String out = run("mdebug I4Ask cmd tpa i4host");
        assertTrue(out.contains("[I4Ask] Demande envoyée à I4Host") && out.contains("[I4Host] I4Ask souhaite se téléporter à toi."), out);
        // The click-event values come from the siblings of the message holding [Accepter]; the two
        // buttons must run tpaccept and tpdeny with the sender's name.
        assertEquals(List.of("/tpaccept I4Ask", "/tpdeny I4Ask"), Harness.onServer(() -> p("I4Host").field_13987.sent.stream()
                .filter(pk -> pk instanceof class_3222.Message m && m.text().getString().contains("[Accepter]"))
                .flatMap(pk -> ((class_3222.Message) pk).text().getSiblings().stream()).map(t -> t.getStyle().getClickEvent())
                .filter(Objects::nonNull).map(e -> e.getValue()).toList()));
        // The 30 s cooldown started by tpa also blocks the tpr that follows.
        assertTrue(run("mdebug I4Ask cmd tpr I4Host").contains("[I4Ask] Attends encore 30 s"));
    }

    @Test
    void acceptMovesAfterTheWarmUp() {
        // 25 ticks covers the 1 s warm-up at the standard 20 ticks per second.
        cfg(60, 1, 0);
        run("join I4Go", "join I4Dest", "join I4Spot");
        // I4Dest is moved to the nether at x 450.5, so a successful teleport shows up in both the
        // world and the x coordinate.
        Harness.onServer(() -> {
            p("I4Dest").method_14251(Harness.server().method_3847(class_5321.method_29179(class_7924.field_41223,
                    class_2960.method_60655("minecraft", "the_nether"))), 450.5, 70, 0.5, 0, 0);
            return null;
        });
        String out = act(25, "mdebug I4Go cmd tpa I4Dest", "mdebug I4Dest cmd tpaccept");
        assertTrue(out.contains("[I4Go|bar] Téléportation dans 1…") && out.contains("[I4Go|bar] Téléporté à I4Dest"), out);
        assertEquals(p("I4Dest").method_51469(), p("I4Go").method_51469());
        assertEquals(450.5, p("I4Go").method_23317());
        // tpr reverses the direction: I4Dest goes to I4Go, who now stands at I4Spot in the
        // overworld at x 0.5.
        act(25, "tp I4Go I4Spot", "mdebug I4Go cmd tpr I4Dest", "mdebug I4Dest cmd tpaccept I4Go");
        assertEquals(Harness.server().method_30002(), p("I4Dest").method_51469());
        assertEquals(0.5, p("I4Dest").method_23317());
    }

    @Test
    void answersPickNewestOrNamedAndSendersComplete() {
        cfg(60, 0, 0);
        run("join I4Inbox", "join I4SendA", "join I4SendB", "mdebug I4SendA cmd tpa I4Inbox", "mdebug I4SendB cmd tpa I4Inbox");
        // The suggestions for tpaccept list the pending senders in the order they sent.
        assertEquals(List.of("I4SendA", "I4SendB"), Harness.onServer(() -> {
            var d = Harness.server().method_3734().method_9235();
            return d.getCompletionSuggestions(d.parse("tpaccept ", p("I4Inbox").method_5671())).join().getList().stream().map(s -> s.text()).toList();
        }));
        // Deny matches the sender's name in any case and tells the sender.
        String deny = run("mdebug I4Inbox cmd tpdeny i4senda");
        assertTrue(deny.contains("Demande de I4SendA refusée.") && deny.contains("[I4SendA] I4Inbox a refusé"), deny);
        // After I4SendA sends again, his request is the newest, so a bare tpaccept answers it and
        // the next bare tpaccept answers I4SendB.
        run("mdebug I4SendA cmd tpa I4Inbox");
        assertTrue(run("mdebug I4Inbox cmd tpaccept").contains("Demande de I4SendA acceptée."));
        assertTrue(run("mdebug I4Inbox cmd tpaccept").contains("[I4SendB] I4Inbox a accepté"));
    }

    @Test
    void expiryLeaveAndFreezeStopRequestsOrMoves() {
        // With an expiry of 0 s, the request expires within the two ticks act waits.
        cfg(0, 1, 0);
        run("join I4Mv", "join I4Leaver", "join I4Stay");
        assertTrue(act(2, "mdebug I4Mv cmd tpa I4Stay").contains("[I4Mv] Ta demande de téléportation a expiré."));
        cfg(60, 1, 0);
        // The target leaving during the warm-up cancels the move.
        assertTrue(act(3, "mdebug I4Mv cmd tpa I4Leaver", "mdebug I4Leaver cmd tpaccept", "leave I4Leaver")
                .contains("[I4Mv] Téléportation annulée : I4Leaver s'est déconnecté."));
        // Freezing during the warm-up cancels it, so no "Téléporté" line appears; the player is
        // unfrozen right after.
        String out = act(25, "mdebug I4Mv cmd tpa I4Stay", "mdebug I4Stay cmd tpaccept", "freeze I4Mv");
        run("unfreeze I4Mv");
        assertTrue(out.contains("[I4Mv] Tu es gelé : téléportation annulée.") && !out.contains("Téléporté"), out);
    }

    @Test
    void tplockRefusesPendingAndIsSaved() throws Exception {
        Runnable save = () -> Harness.onServer(() -> { Harness.server().method_30002().method_17983().save(); return null; });
        run("join I4Lock", "join I4Knock", "mdebug I4Knock cmd tpa I4Lock");
        // The data is saved once while the request is pending and again after tplock, so the file
        // read below holds the locked state.
        save.run();
        // tplock drops the pending request and tells its sender.
        assertTrue(run("mdebug I4Lock cmd tplock").contains("[I4Knock] I4Lock n'accepte plus"));
        assertTrue(run("mdebug I4Lock cmd tpaccept").contains("Tu n'as aucune demande"));
        save.run();
        // The gzip NBT file is read directly, and the player's UUID is looked for in its tpLocked
        // list of compounds.
        try (var in = new DataInputStream(new GZIPInputStream(Files.newInputStream(Path.of("run/world/data/meytopia_utilities.dat"))))) {
            class_2499 l = class_2487.read(in).method_10554("tpLocked", 10);
            assertTrue(IntStream.range(0, l.size()).anyMatch(i -> l.method_10602(i).method_25926("uuid").equals(p("I4Lock").method_5667())));
        }
    }
}
