/*
 * Checks the convenience features on the running server: double doors that open together,
 * harvesting ripe crops by using them, and sitting on seat blocks. Blocks are set with console
 * lines, and results are read back as block-state strings, dropped item stacks or SeatEntity
 * lists. use drives a FakePlayer directly when sneaking or a game mode must be set first, and puts
 * both back afterwards. Each test works at its own x values.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.features.SeatEntity;
import fr.gallalin.meytopia.protect.ProtectionStore;

import java.util.List;

import java.util.stream.Collectors;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3965;

import org.junit.jupiter.api.Test;

class QualityOfLifeTest {
    static class_3218 world() {
        return Harness.server().method_30002();
    }

    static String state(int x, int y, int z) {
        return Harness.onServer(() -> world().method_8320(new class_2338(x, y, z)).toString());
    }

    /** Uses the block at y 60 with an empty hand as the game does. */
    static String use(String name, int x, int z, boolean sneak, class_1934 mode) {
        return Harness.onServer(() -> {
            FakePlayer p = FakePlayer.get(world(), class_3324.offlineProfile(name));
            p.method_7336(mode);
            p.method_5660(sneak);
            // The main hand is emptied so the use is bare-handed whatever an earlier call left
            // there.
            p.method_6122(class_1268.field_5808, class_1799.field_8037);
            class_2338 pos = new class_2338(x, 60, z);
            String r = p.field_13974.method_14262(p, world(), class_1799.field_8037, class_1268.field_5808,
                    new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false)).toString();
            // FakePlayer.get hands back the same player for the same profile, so sneaking and mode
            // are put back for later calls.
            p.method_5660(false);
            p.method_7336(class_1934.field_9215);
            return r;
        });
    }

    /**
     * Sets two north-facing oak doors side by side at z 10, the first hinged left and the second
     * hinged hinge2; with "right" they form a pair, with "left" they are two single doors.
     */
    static void doors(int x, String hinge2) {
        for (String h : new String[]{"lower", "upper"})
            Harness.run("setblock " + x + " " + (h.equals("lower") ? 60 : 61) + " 10 oak_door[facing=north,hinge=left,half=" + h + "]",
                    "setblock " + (x + 1) + " " + (h.equals("lower") ? 60 : 61) + " 10 oak_door[facing=north,hinge=" + hinge2 + ",half=" + h + "]");
    }

    /**
     * Item entities in the one-block box at y 60 are listed as stack strings and sorted so the
     * order is stable; with none it gives "".
     */
    static String drops(int x, int z) {
        return Harness.onServer(() -> world().method_8390(class_1542.class, new class_238(new class_2338(x, 60, z)), e -> true)
                .stream().map(e -> e.method_6983().toString()).sorted().collect(Collectors.joining(", ")));
    }

    @Test
    void usingOneHalfOfADoubleDoorOpensAndClosesThePartner() {
        doors(900, "right");
        // Using the left lower half opens both halves of the partner.
        assertTrue(Harness.run("mdebug I9Door use 900 60 10").endsWith("SUCCESS"));
        assertTrue(state(901, 60, 10).contains("open=true") && state(901, 61, 10).contains("open=true"));
        // Using the partner's upper half then closes both doors.
        Harness.run("mdebug I9Door use 901 61 10");
        assertTrue(state(900, 60, 10).contains("open=false") && state(901, 60, 10).contains("open=false"));
    }

    @Test
    void sneakingLockedPartnerAndSingleDoorsLeaveTheNeighbourAsItIs() {
        doors(910, "right");
        // While sneaking, only the clicked door opens.
        use("I9Door", 910, 10, true, class_1934.field_9215);
        assertTrue(state(910, 60, 10).contains("open=true") && state(911, 60, 10).contains("open=false"));

        doors(920, "right");
        // The partner at 921 is locked for I9Owner, so I9Door's use opens only 920.
        Harness.onServer(() -> {
            ProtectionStore.get(world()).put(new class_2338(921, 60, 10).method_10063(), new ProtectionStore.Lock(
                    class_3324.offlineProfile("I9Owner").getId(), "I9Owner", 0, "minecraft:oak_door"));
            return null;
        });
        Harness.run("mdebug I9Door use 920 60 10");
        assertTrue(state(920, 60, 10).contains("open=true") && state(921, 60, 10).contains("open=false"));
        // The first use by I9Owner closes the door I9Door left open; the second opens it again,
        // and this time the partner he may use opens with it.
        Harness.run("mdebug I9Owner use 920 60 10", "mdebug I9Owner use 920 60 10");
        assertTrue(state(921, 60, 10).contains("open=true"));

        // Two left-hinged doors are not a pair, so the neighbour stays shut.
        doors(930, "left");
        Harness.run("mdebug I9Door use 930 60 10");
        assertTrue(state(930, 60, 10).contains("open=true") && state(931, 60, 10).contains("open=false"));
    }

    @Test
    void usingRipeWheatDropsItsDropsLessOneSeedAndReplantsIt() {
        // Ripe wheat at age 7 goes back to age 0, and its drops, less one seed, are left as 1
        // wheat and 1 seed.
        assertTrue(Harness.run("setblock 940 60 10 wheat[age=7]", "mdebug I9Farmer use 940 60 10").endsWith("SUCCESS"));
        assertEquals("minecraft:wheat[age=0]", state(940, 60, 10));
        assertEquals("1 minecraft:wheat, 1 minecraft:wheat_seeds", drops(940, 10));
    }

    @Test
    void wartAndCocoaAreHarvestedOnlyRipeAndNotBySneakingOrSpectatingPlayers() {
        // Wart at age 3 and cocoa at age 2 count as ripe; each is reset to age 0, with 1 wart and
        // 2 cocoa beans dropped.
        Harness.run("setblock 950 60 10 nether_wart[age=3]", "setblock 951 60 10 cocoa[age=2,facing=east]",
                "mdebug I9Farmer use 950 60 10", "mdebug I9Farmer use 951 60 10");
        assertEquals("minecraft:nether_wart[age=0]", state(950, 60, 10));
        assertEquals("1 minecraft:nether_wart", drops(950, 10));
        assertEquals("minecraft:cocoa[age=0,facing=east]", state(951, 60, 10));
        assertEquals("2 minecraft:cocoa_beans", drops(951, 10));

        // Wheat at age 6, a sneaking player, and a player in mode field_9219 each get PASS, and
        // none of them leaves drops.
        Harness.run("setblock 952 60 10 wheat[age=6]", "setblock 953 60 10 wheat[age=7]", "setblock 954 60 10 wheat[age=7]");
        assertTrue(Harness.run("mdebug I9Farmer use 952 60 10").endsWith("PASS"));
        assertEquals("PASS", use("I9Farmer", 953, 10, true, class_1934.field_9215));
        assertEquals("PASS", use("I9Farmer", 954, 10, false, class_1934.field_9219));
        for (int x = 952; x <= 954; x++) assertEquals("", drops(x, 10));
    }

    static FakePlayer player(String name) {
        return FakePlayer.get(world(), class_3324.offlineProfile(name));
    }

    /**
     * SeatEntity instances inside the block box at y 60, z 20.
     */
    static List<SeatEntity> seats(int x) {
        return Harness.onServer(() -> world().method_8390(SeatEntity.class, new class_238(new class_2338(x, 60, 20)), e -> true));
    }

    @Test
    void usingASeatSeatsThePlayerAtItsCentreAndAnOccupiedSeatTakesNobodyElse() {
        Harness.run("setblock 960 60 20 meytopia:seat_red");
        assertTrue(Harness.run("mdebug I9Sit use 960 60 20").endsWith("SUCCESS"));
        class_1297 seat = Harness.onServer(() -> player("I9Sit").method_5854());
        // The seat entity sits at the block centre and 0.35 above its base: 960.5, 60.35, 20.5.
        assertEquals(List.of(960.5, 60.35, 20.5), List.of(seat.method_23317(), seat.method_23318(), seat.method_23321()));
        // A second player's use still reports SUCCESS, but he is not mounted, and the single seat
        // is still there two ticks later.
        assertTrue(Harness.run("mdebug I9Stand use 960 60 20").endsWith("SUCCESS"));
        assertFalse(Harness.onServer(() -> player("I9Stand").method_5765()));
        assertEquals(List.of(seat), seats(960));
        Harness.ticks(2);
        assertEquals(List.of(seat), seats(960));
    }

    @Test
    void emptyOrBrokenSeatsGoAwayAndSneakingOrRidingPlayersAreNotSeated() {
        // I9Rider, already seated at 970, is not moved to 971, and the sneaking I9Sneak is not
        // seated there either; no seat entity appears at 971.
        Harness.run("setblock 970 60 20 meytopia:seat_blue", "setblock 971 60 20 meytopia:seat_blue", "mdebug I9Rider use 970 60 20");
        assertTrue(Harness.run("mdebug I9Rider use 971 60 20").endsWith("PASS"));
        assertEquals("PASS", use("I9Sneak", 971, 20, true, class_1934.field_9215));
        assertEquals(List.of(), seats(971));

        // method_5848 and a fresh use run in one server task, and exactly one seat entity is left
        // at 970.
        Harness.onServer(() -> {
            player("I9Rider").method_5848();
            return Harness.server().console("mdebug I9Rider use 970 60 20");
        });
        assertEquals(1, seats(970).size());
        // After method_5848, with nobody on it, the seat is gone within two ticks.
        Harness.onServer(() -> {
            player("I9Rider").method_5848();
            return null;
        });
        Harness.ticks(2);
        assertEquals(List.of(), seats(970));

        // Breaking the seat block removes its entity and leaves the rider unmounted.
        Harness.run("mdebug I9Rider use 970 60 20", "mdebug I9Rider break 970 60 20");
        Harness.ticks(2);
        assertEquals(List.of(), seats(970));
        assertFalse(Harness.onServer(() -> player("I9Rider").method_5765()));
    }
}
