/*
 * Checks that loading clamps out-of-range values, turns a null list into an empty one and rewrites
 * the file with the corrected and default values. It also checks that reloading an unreadable file
 * keeps both the config in memory and the file itself unchanged.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = Path.of("run/config/meytopia-utilities.json");

    @Test
    void outOfRangeValuesAreClampedAndAnUnreadableFileIsKept() throws Exception {
        Harness.server();
        // The out-of-range values are clamped: 9 becomes 4, -3 becomes 0 and 0 becomes 1.
        Harness.write(FILE, "{\"adminPermissionLevel\": 9, \"maxProtectionsPerPlayer\": -3, \"xrayChunksPerTick\": 0, \"xrayExtraBlocks\": null}");
        Config c = Config.load();
        assertEquals(4, c.adminPermissionLevel);
        assertEquals(0, c.maxProtectionsPerPlayer);
        assertEquals(1, c.xrayChunksPerTick);
        assertTrue(c.xrayExtraBlocks.isEmpty());
        String rewritten = Files.readString(FILE);
        assertTrue(rewritten.contains("\"adminPermissionLevel\": 4") && rewritten.contains("\"tpaWarmupSeconds\": 5"), rewritten);

        // A valid reload sets 7 first, so the failed reload can be seen to keep 7 rather than take
        // 9.
        Harness.write(FILE, "{\"tpaWarmupSeconds\": 7}");
        Harness.run("meytopia reload");
        Harness.write(FILE, "{\"tpaWarmupSeconds\": 9,,}");
        String out = Harness.run("meytopia reload");
        assertTrue(out.contains("Config illisible") && !out.contains("rechargée"), out);
        assertEquals(7, MeytopiaUtilities.CONFIG.tpaWarmupSeconds);
        assertEquals("{\"tpaWarmupSeconds\": 9,,}", Files.readString(FILE));
        // Deletes the file and reloads, so later loads start from the defaults.
        Files.delete(FILE);
        Harness.run("meytopia reload");
    }
}
