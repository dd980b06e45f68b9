/*
 * Converts short duration strings such as 30m or 2 h to milliseconds, and milliseconds back to a
 * coarse French label. parse trims and lowercases the input, matches 1 to 6 digits followed by a
 * letter suffix, then maps the suffix through an alias switch to a Unit whose millis it
 * multiplies; format works separately on plain arithmetic.
 */
package fr.gallalin.meytopia.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses human-readable durations such as {@code 30m}, {@code 2 h} or {@code 1j}.
 */
public final class Durations
{
    private Durations() {}

    /** Time units, with their parsing suffix, display label and duration in milliseconds. */
    public enum Unit
    {
        MINUTES("m", "minute(s)", 60L * 1000L),
        HOURS("h", "heure(s)", 60L * 60L * 1000L),
        DAYS("j", "jour(s)", 24L * 60L * 60L * 1000L),
        WEEKS("s", "semaine(s)", 7L * 24L * 60L * 60L * 1000L),
        /**
         * A month counts as a fixed 30 days, so 1mo is 2,592,000,000 ms.
         */
        MONTHS("mo", "mois", 30L * 24L * 60L * 60L * 1000L);

        public final String suffix;
        public final String label;
        public final long millis;

        Unit(String suffix, String label, long millis)
        {
            this.suffix = suffix;
            this.label = label;
            this.millis = millis;
        }
    }

    /**
     * Six digits at most keeps amount at 999,999, so even 999999mo (about 2.6e15 ms) stays far
     * below Long.MAX_VALUE.
     */
    private static final Pattern PATTERN = Pattern.compile("^(\\d{1,6})\\s*([a-z]+)$");

    /** Returns the duration in milliseconds, or -1 if the syntax is invalid. */
    public static long parse(String input)
    {
        Matcher matcher = PATTERN.matcher(input.trim().toLowerCase(Locale.ROOT));
        if(!matcher.matches()) return -1;
        long amount = Long.parseLong(matcher.group(1));
        if(amount <= 0) return -1;
        // Accepted suffixes are decided by this switch, not by Unit.suffix; the English aliases d
        // and w also match.
        Unit unit = switch(matcher.group(2))
        {
        case "m", "min", "mn", "minute", "minutes" -> Unit.MINUTES;
        case "h", "heure", "heures" -> Unit.HOURS;
        case "j", "jour", "jours", "d" -> Unit.DAYS;
        case "s", "sem", "semaine", "semaines", "w" -> Unit.WEEKS;
        case "mo", "mois" -> Unit.MONTHS;
        default -> null;
        };
        if(unit == null) return -1;
        return amount * unit.millis;
    }

    /** Formats a duration for display (coarse precision). */
    public static String format(long millis)
    {
        // Also catches zero and negative values, which would otherwise give an empty string.
        if(millis < 60_000L) return "moins d'une minute";
        long min = millis / 60_000L;
        long days = min / 1440L;
        long hours = (min % 1440L) / 60L;
        long minutes = min % 60L;
        StringBuilder sb = new StringBuilder();
        if(days > 0) sb.append(days).append(" j ");
        if(hours > 0) sb.append(hours).append(" h ");
        // Minutes are dropped once there is a day: 90,060,000 ms is 1501 min, so 1 day, 1 hour and
        // 1 minute, shown as "1 j 1 h".
        if(minutes > 0 && days == 0) sb.append(minutes).append(" min");
        return sb.toString().trim();
    }
}
