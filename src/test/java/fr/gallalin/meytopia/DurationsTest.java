/*
 * Fixes which duration texts Durations.parse accepts and what text Durations.format produces.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.gallalin.meytopia.util.Durations;

import org.junit.jupiter.api.Test;

class DurationsTest {
    /**
     * MIN is one minute in milliseconds, and DAY is 1440 minutes.
     */
    private static final long MIN = 60_000L, DAY = 1440 * MIN;

    @Test
    void parseReadsUnitsIgnoringSpacesAndCaseAndRefusesTheRest() {
        assertEquals(30 * MIN, Durations.parse("30m"));
        assertEquals(120 * MIN, Durations.parse(" 2 H "));
        assertEquals(DAY, Durations.parse("1j"));
        // The unit s counts as weeks (2s is 14 days) and mo as 30 days (3mo is 90).
        assertEquals(14 * DAY, Durations.parse("2s"));
        assertEquals(90 * DAY, Durations.parse("3mo"));
        // Units ignore case, so M means minutes. 999999 is accepted while 1000000 is refused.
        assertEquals(999_999 * MIN, Durations.parse("999999M"));
        // Each bad input gives -1: a value above 999999, a zero, an unknown unit, a missing
        // number, or a fraction.
        for (String bad : new String[]{"1000000m", "0h", "000j", "5x", "h", "1.5h"})
            assertEquals(-1, Durations.parse(bad), bad);
    }

    @Test
    void formatDropsSecondsAndMinutesOnceThereIsADay() {
        // format truncates: 59 999 ms is under a minute, and 90 min 59 s shows as 1 h 30 min.
        assertEquals("moins d'une minute", Durations.format(59_999));
        assertEquals("1 h 30 min", Durations.format(90 * MIN + 59_000));
        // 90 061 000 ms is 1 day 1 h 1 min 1 s, but only days and hours are kept once there is a
        // day.
        assertEquals("1 j 1 h", Durations.format(90_061_000));
        assertEquals("2 j", Durations.format(2 * DAY + 5 * MIN));
    }
}
