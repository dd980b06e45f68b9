/*
 * Checks that starting the server registers the mod's content. This covers the items, one seat
 * block and one seat item per dye color, the seat entity type, the item group, both client
 * payloads and every command. It also checks the default config file and the trapdoor block set
 * types, read through TrapdoorBlockAccessor.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.mixin.TrapdoorBlockAccessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1767;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class BootTest {
    private static class_2960 id(String path) {
        return class_2960.method_60655("meytopia", path);
    }

    @Test
    void startLoadsContentPayloadsCommandsConfigAndMixins() throws Exception {
        MinecraftServer server = Harness.server();
        // Each id is looked up in the item registry under the meytopia namespace.
        for (String item : List.of("config_stick", "admin_stick", "tower", "music_disc_manhattan_kaboul"))
            assertTrue(class_7923.field_41178.method_10250(id(item)), item);
        // Each color needs a block and an item named seat_ plus the color name.
        for (class_1767 c : class_1767.values()) {
            assertTrue(class_7923.field_41175.method_10250(id("seat_" + c.method_7792())));
            assertTrue(class_7923.field_41178.method_10250(id("seat_" + c.method_7792())));
        }
        assertTrue(class_7923.field_41177.method_10250(id("seat")));
        assertTrue(class_7923.field_44687.method_10250(id("meytopia")));
        assertTrue(ServerPlayNetworking.canReceive(OpenToolsPayload.ID));
        assertTrue(ServerPlayNetworking.canReceive(OpenAdminToolsPayload.ID));
        for (String cmd : List.of("outils", "tpa", "tpr", "tpaccept", "tpdeny", "tplock", "tpunlock", "admintools", "tempban",
                "mute", "unmute", "freeze", "unfreeze", "adminxray", "server-restart", "server-stop", "meytopia"))
            assertNotNull(server.method_3734().method_9235().getRoot().getChild(cmd), cmd);
        // Starting the server writes the config file with an adminPermissionLevel of 3.
        assertTrue(Files.readString(Path.of("run/config/meytopia-utilities.json")).contains("\"adminPermissionLevel\": 3"));
        Object ironTrapdoor = class_7923.field_41175.method_10223(class_2960.method_60654("iron_trapdoor"));
        // Through the accessor, the block set type's comp_1471 flag reads false for iron trapdoors
        // and true for oak ones.
        assertFalse(((TrapdoorBlockAccessor) ironTrapdoor).meytopia$getBlockSetType().comp_1471());
        assertEquals(true, ((TrapdoorBlockAccessor) class_7923.field_41175.method_10223(class_2960.method_60654("oak_trapdoor")))
                .meytopia$getBlockSetType().comp_1471());
    }
}
