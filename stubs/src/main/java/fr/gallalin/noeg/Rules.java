// Stand-in for the explosion-grief mod's rules: per source and dimension, whether explosions break terrain (the game's default: yes).
package fr.gallalin.noeg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Rules {
    private static final Map<String, Boolean> ALLOWED = new ConcurrentHashMap<>();

    private Rules() {}

    public static boolean griefAllowed(Source source, String dim) { return ALLOWED.getOrDefault(source.id + " " + dim, true); }

    static void set(Source source, String dim, boolean allowed) { ALLOWED.put(source.id + " " + dim, allowed); }
}
