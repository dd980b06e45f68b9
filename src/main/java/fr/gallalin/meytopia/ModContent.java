package fr.gallalin.meytopia;

import fr.gallalin.meytopia.features.SeatBlock;
import fr.gallalin.meytopia.tools.AdminStickItem;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.class_9793;

/** All the mod's registrations: seat blocks (one per color), the tower, disc and admin stick
 *  items, and the creative tab. Everything lives in the {@code meytopia} namespace. */
public final class ModContent {
    private ModContent() {}

    /**
     * Every id built here lives in the meytopia namespace. The path is used as given, e.g. "seat_"
     * plus the dye name, so it must already be a valid id path.
     */
    static class_2960 id(String path) {
        return class_2960.method_60655("meytopia", path);
    }

    /** One seat per dye color. */
    public static final Map<class_1767, class_2248> SEATS = new EnumMap<>(class_1767.class);

    /** Sound event played by the music disc. */
    public static final class_2960 SONG_ID = id("manhattan_kaboul");
    /**
     * The sound is registered under music_disc.manhattan_kaboul. SONG_KEY below names the jukebox
     * song data/meytopia/jukebox_song/manhattan_kaboul.json, which plays this sound event.
     */
    public static final class_3414 SONG_SOUND = class_2378.method_10230(class_7923.field_41172, id("music_disc.manhattan_kaboul"), class_3414.method_47908(id("music_disc.manhattan_kaboul")));
    /** Jukebox song key used by the disc. */
    public static final class_5321<class_9793> SONG_KEY = class_5321.method_29179(class_7924.field_52176, SONG_ID);

    public static final class_1792 TOWER = class_2378.method_10230(class_7923.field_41178, id("tower"), new class_1792(new class_1792.class_1793()));

    /** Playable music disc. */
    public static final class_1792 DISC = class_2378.method_10230(class_7923.field_41178, id("music_disc_manhattan_kaboul"),
            new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903).method_60745(SONG_KEY)));

    /** Admin tool item. */
    public static final class_1792 ADMIN_STICK = class_2378.method_10230(class_7923.field_41178, id("admin_stick"),
            new AdminStickItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_57349(class_9334.field_49641, true)));

    /**
     * Call this once only. A second call would register every seat id again. Loading this class
     * also runs the static registrations above, so they always happen before the seats.
     */
    public static void init() {
        // ── Seats, one per dye color ─────────────────────────────────────
        for (class_1767 color : class_1767.values()) {
            // The block and its item share the id "seat_<color>", one pair per dye color.
            class_2248 seat = class_2378.method_10230(class_7923.field_41175, id("seat_" + color.method_7792()),
                    new SeatBlock(color, class_4970.class_2251.method_9637()
                            .method_51517(color)
                            .method_9632(0.8f)
                            .method_9626(class_2498.field_11543)
                            .method_22488()
                            .method_50013()));
            class_2378.method_10230(class_7923.field_41178, id("seat_" + color.method_7792()), new class_1747(seat, new class_1792.class_1793()));
            // SEATS is an EnumMap, so iterating it always follows dye enum order, not insertion
            // order.
            SEATS.put(color, seat);
        }

        // ── Creative tab "Meytopia": the Configuration Stick first, then the mod's items, then the seats ──
        class_2378.method_10230(class_7923.field_44687, id("meytopia"),
                FabricItemGroup.builder()
                        .method_47320(() -> new class_1799(MeytopiaUtilities.CONFIG_STICK))
                        .method_47321(class_2561.method_43471("itemGroup.meytopia"))
                        .method_47317((context, entries) -> {
                            // The tab order is fixed here. SEATS is read when this lambda runs,
                            // and the loop above has filled it before the tab is registered.
                            entries.method_45421(MeytopiaUtilities.CONFIG_STICK);
                            entries.method_45421(ADMIN_STICK);
                            entries.method_45421(TOWER);
                            entries.method_45421(DISC);
                            for (class_2248 seat : SEATS.values()) entries.method_45421(seat);
                        })
                        .method_47324());
    }
}
