package fr.gallalin.meytopia;

import static fr.gallalin.meytopia.QualityOfLifeTest.use;
import static fr.gallalin.meytopia.QualityOfLifeTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.features.SeatEntity;

import java.util.List;

import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3324;

import org.junit.jupiter.api.Test;

class SeatTest {
    static FakePlayer player(String name) {
        return FakePlayer.get(world(), class_3324.offlineProfile(name));
    }

    static List<SeatEntity> seats(int x) {
        return Harness.onServer(() -> world().method_8390(SeatEntity.class, new class_238(new class_2338(x, 60, 20)), e -> true));
    }

    @Test
    void usingASeatSeatsThePlayerAtItsCentreAndAnOccupiedSeatTakesNobodyElse() {
        Harness.run("setblock 960 60 20 meytopia:seat_red");
        assertTrue(Harness.run("mdebug I9Sit use 960 60 20").endsWith("SUCCESS"));
        class_1297 seat = Harness.onServer(() -> player("I9Sit").method_5854());
        assertTrue(seat instanceof SeatEntity);
        assertEquals(List.of(960.5, 60.35, 20.5), List.of(seat.method_23317(), seat.method_23318(), seat.method_23321()));
        assertTrue(Harness.run("mdebug I9Stand use 960 60 20").endsWith("SUCCESS"));
        assertFalse(Harness.onServer(() -> player("I9Stand").method_5765()));
        assertEquals(List.of(seat), seats(960));
        Harness.ticks(2);
        assertEquals(List.of(seat), seats(960));
    }

    @Test
    void emptyOrBrokenSeatsGoAwayAndSneakingOrRidingPlayersAreNotSeated() {
        Harness.run("setblock 970 60 20 meytopia:seat_blue", "setblock 971 60 20 meytopia:seat_blue", "mdebug I9Rider use 970 60 20");
        assertTrue(Harness.run("mdebug I9Rider use 971 60 20").endsWith("PASS"));
        assertEquals("PASS", use("I9Sneak", 971, 20, true, class_1934.field_9215));
        assertEquals(List.of(), seats(971));

        Harness.onServer(() -> {
            player("I9Rider").method_5848();
            return Harness.server().console("mdebug I9Rider use 970 60 20");
        });
        assertEquals(1, seats(970).size());
        Harness.onServer(() -> {
            player("I9Rider").method_5848();
            return null;
        });
        Harness.ticks(2);
        assertEquals(List.of(), seats(970));

        Harness.run("mdebug I9Rider use 970 60 20", "mdebug I9Rider break 970 60 20");
        Harness.ticks(2);
        assertEquals(List.of(), seats(970));
        assertFalse(Harness.onServer(() -> player("I9Rider").method_5765()));
    }
}
