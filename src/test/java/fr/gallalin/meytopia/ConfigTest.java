package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = Path.of("run/config/meytopia-utilities.json");

    @Test
    void outOfRangeValuesAreClampedAndTheFileRewritten() throws Exception {
        Harness.server();
        Harness.write(FILE, "{\"adminPermissionLevel\": 9, \"maxProtectionsPerPlayer\": -3, \"xrayChunksPerTick\": 0, \"xrayExtraBlocks\": null}");
        Config c = Config.load();
        assertEquals(4, c.adminPermissionLevel);
        assertEquals(0, c.maxProtectionsPerPlayer);
        assertEquals(1, c.xrayChunksPerTick);
        assertTrue(c.xrayExtraBlocks.isEmpty());
        String rewritten = Files.readString(FILE);
        assertTrue(rewritten.contains("\"adminPermissionLevel\": 4") && rewritten.contains("\"tpaWarmupSeconds\": 5"), rewritten);

        Harness.write(FILE, "{ not json");
        Config d = Config.load();
        assertEquals(3, d.adminPermissionLevel);
        assertEquals(24, d.xrayChunksPerTick);
        assertEquals(5, d.xrayExtraBlocks.size());
        Files.delete(FILE);
        Config.load();
    }
}
