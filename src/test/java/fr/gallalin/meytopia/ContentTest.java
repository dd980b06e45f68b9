/*
 * Checks the mod's items and its item group as seen through the registries and a player's stack.
 * This covers max counts, rarities, the admin stick's name style and tooltip, the music disc's
 * jukebox song, and the order of the group's entries. The second test checks that the translation
 * keys resolve and that the disc's sound file, named in sounds.json, begins like an Ogg file.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.class_9793;

import org.junit.jupiter.api.Test;

class ContentTest {
    @Test
    void theItemsHaveTheirSettingsNamesTooltipSongAndTab() {
        Harness.run("join I9Items");
        // The give output ends with the item's display name.
        assertTrue(Harness.run("give I9Items meytopia:admin_stick").endsWith("Gave 1 [Admin Stick] to I9Items"));
        class_1799 stick = Harness.onServer(() -> Harness.server().method_3760().method_14566("I9Items").method_6047());
        class_1792 item = stick.method_7909();
        // The admin stick has a max count of 1 and rarity class_1814.field_8904, and its
        // class_9334.field_49641 component is true.
        assertEquals(List.of(1, class_1814.field_8904, true), List.of(item.maxCount, item.rarity, stick.get(class_9334.field_49641)));
        assertEquals(List.of(class_124.field_1064, true), List.of(stick.method_7964().getStyle().getColor(), stick.method_7964().getStyle().isBold()));
        List<class_2561> tooltip = new ArrayList<>();
        // Collects the stick's tooltip lines by calling method_7851 with the BASIC tooltip type.
        item.method_7851(stick, class_1792.class_9635.DEFAULT, tooltip, class_1836.BASIC);
        assertEquals(List.of("Clic droit sur un joueur : menu de gestion", "Réservé aux administrateurs"),
                tooltip.stream().map(class_2561::getString).toList());
        assertEquals(List.of(1, class_1814.field_8907), List.of(MeytopiaUtilities.CONFIG_STICK.maxCount, MeytopiaUtilities.CONFIG_STICK.rarity));
        assertEquals(List.of(1, class_1814.field_8903), List.of(ModContent.DISC.maxCount, ModContent.DISC.rarity));

        // The disc's song key is resolved in the world's registry, and its sound must be
        // SONG_SOUND itself.
        class_9793 song = Harness.onServer(() -> QualityOfLifeTest.world().method_30349().method_30530(class_7924.field_52176)
                .method_10223(ModContent.DISC.jukeboxSong.method_29177()));
        assertSame(ModContent.SONG_SOUND, song.sound().comp_349());
        assertEquals("Manhattan-Kaboul", song.description().getString());

        class_1761 tab = class_7923.field_44687.method_10223(class_2960.method_60655("meytopia", "meytopia"));
        List<class_1799> entries = tab.entries();
        // Entries 4 to 19 are the 16 seats, in the SEATS map's order, after the first four items.
        assertEquals(ModContent.SEATS.values().stream().map(b -> b.method_8389()).toList(), entries.subList(4, 20).stream().map(class_1799::method_7909).toList());
        String names = entries.stream().map(s -> s.method_7964().getString()).toList().toString();
        assertTrue(names.startsWith("[Config Stick, Admin Stick, Tour, Disque de musique, Siège blanc, Siège orange, Siège magenta, Siège bleu clair"), names);
        assertEquals("Meytopia", tab.getDisplayName().getString());
    }

    @Test
    void everyKeyIsTranslatedAndTheSongSoundIsAnOggFile() throws Exception {
        // A key with no translation returns the key itself, so each text must differ from its key.
        for (String k : List.of("key.categories.meytopia", "key.meytopia.open_tools", "key.meytopia.open_admin", MeytopiaUtilities.SEAT_ENTITY.method_5882()))
            assertNotEquals(k, class_2561.method_43471(k).getString());

        ClassLoader cl = getClass().getClassLoader();
        // The first file name listed for the song's sound event is turned into a path under
        // sounds/.
        String name = JsonParser.parseReader(new InputStreamReader(cl.getResourceAsStream("assets/meytopia/sounds.json"))).getAsJsonObject()
                .getAsJsonObject(ModContent.SONG_SOUND.id().method_12832()).getAsJsonArray("sounds").get(0).getAsString();
        try (InputStream ogg = cl.getResourceAsStream("assets/meytopia/sounds/" + class_2960.method_60654(name).method_12832() + ".ogg")) {
            // An Ogg file begins with the four bytes OggS.
            assertArrayEquals("OggS".getBytes(), ogg.readNBytes(4));
        }
    }
}
