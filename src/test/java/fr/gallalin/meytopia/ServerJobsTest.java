/*
 * Each test sends console lines through Harness.run and checks the printed output, or server state
 * read on the server thread. The reload test edits the shared config file on disk and deletes it
 * at the end, and the following reload brings the warm-up back to 5.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Jobs that rest on the server's life cycle: config reload, join bookkeeping, debug verbs. */
class ServerJobsTest {
    /**
     * The same file ProtectionTest writes its limit into, relative to the test server's run
     * directory.
     */
    private static final Path CONFIG = Path.of("run/config/meytopia-utilities.json");

    @Test
    void reloadAppliesTheEditedConfigForAdminsOnly() throws Exception {
        Harness.run("join I3Admin", "join I3User", "op I3Admin");
        // The replace relies on the file already existing and holding the warm-up exactly as
        // "tpaWarmupSeconds": 5.
        String text = Files.readString(CONFIG).replace("\"tpaWarmupSeconds\": 5", "\"tpaWarmupSeconds\": 7");
        Harness.write(CONFIG, text);
        // A non-op does not see the reload command, so the edited value is not applied.
        assertTrue(Harness.run("mdebug I3User cmd meytopia reload").contains("[I3User] Unknown or incomplete command"));
        assertEquals(5, MeytopiaUtilities.CONFIG.tpaWarmupSeconds);
        assertTrue(Harness.run("mdebug I3Admin cmd meytopia reload").contains("[I3Admin] [Meytopia] Configuration rechargée."));
        assertEquals(7, MeytopiaUtilities.CONFIG.tpaWarmupSeconds);
        // With the file deleted, a console reload falls back to the default of 5.
        Files.delete(CONFIG);
        Harness.run("meytopia reload");
        assertEquals(5, MeytopiaUtilities.CONFIG.tpaWarmupSeconds);
    }

    @Test
    void joinRecordsTheKnownPlayer() {
        // The time is taken before the join, so lastSeen must be a millisecond wall-clock stamp at
        // or after it.
        long before = System.currentTimeMillis();
        Harness.run("join I3Known");
        ServerData.KnownPlayer k = Harness.onServer(() -> ServerData.get(Harness.server()).findByName("I3Known"));
        assertEquals("I3Known", k.name);
        assertTrue(k.lastSeen >= before);
    }

    @Test
    void debugVerbsReachTheirTargets() {
        Harness.run("join I3Dbg", "setblock 300 60 0 minecraft:chest");
        // Placing against 302 59 0 on its up face puts the planks at 302 60 0.
        assertTrue(Harness.run("mdebug I3Dbg place oak_planks 302 59 0 up").contains("[DBG] place 302, 60, 0 -> SUCCESS"));
        assertEquals(class_7923.field_41175.method_10223(class_2960.method_60654("oak_planks")),
                Harness.onServer(() -> Harness.server().method_30002().method_8320(new class_2338(302, 60, 0)).method_26204()));
        assertTrue(Harness.run("mdebug I3Dbg break 302 60 0").contains("[DBG] break 302, 60, 0 -> true"));
        assertTrue(Harness.onServer(() -> Harness.server().method_30002().method_8320(new class_2338(302, 60, 0)).method_26215()));
        assertTrue(Harness.run("mdebug I3Dbg stick 300 60 0").contains("[DBG] stick 300, 60, 0 -> SUCCESS"));
        String screen = Harness.run("mdebug I3Dbg screen");
        assertTrue(screen.contains("[13]Protéger ce conteneur"), screen);
        assertTrue(Harness.run("mdebug I3Dbg click 22 0").contains("[DBG] click 22"));
        // The pattern accepts any coordinates in the overworld but requires full health and no
        // flying.
        assertTrue(Harness.run("mdebug I3Dbg pos").matches("(?s).*\\[DBG] pos minecraft:overworld -?\\d+, -?\\d+, -?\\d+ hp=20.0 flying=false.*"));
        assertTrue(Harness.run("mdebug I3Dbg hold stone").contains("[DBG] hold 1 minecraft:stone"));
        String cmd = Harness.run("mdebug I3Dbg cmd tplock");
        assertTrue(cmd.contains("[I3Dbg] [Meytopia] Toutes les demandes") && cmd.contains("[DBG] cmd /tplock"), cmd);
        assertTrue(Harness.run("mdebug I3Dbg use 300 60 0").contains("[DBG] use 300, 60, 0 -> "));
    }
}
