package fr.gallalin.meytopia.admin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** Bridge to No-Explosion-Grief without hard dependency: resolves everything by
 *  reflection, and if the mod isn't present (or a call fails) falls back to
 *  static values or null. */
public final class NoEGBridge {
    private NoEGBridge() {}

    /** An explosion source with its label. */
    public record SourceInfo(String id, String label) {}

    /** Whether No-Explosion-Grief is present. */
    public static boolean installed() {
        // sources() and allowed() do not consult this check. They rely on their own reflection
        // failing instead.
        return FabricLoader.getInstance().isModLoaded("no-explosion-grief");
    }

    /** NoEG sources (id + label) or a static fallback if it fails. */
    public static List<SourceInfo> sources() {
        List<SourceInfo> out = new ArrayList<>();
        try {
            // The class and field names must match the other mod exactly. If a failure comes after
            // some entries were added, those entries stay and the whole fallback list is appended.
            Class<?> src = Class.forName("fr.gallalin.noeg.Source");
            for (Object c : src.getEnumConstants())
                out.add(new SourceInfo((String) src.getField("id").get(c), (String) src.getField("label").get(c)));
        } catch (Throwable t) {
            // Each fallback id is used as its own label.
            for (String s : new String[]{"creeper", "tnt", "tnt_minecart", "ghast_fireball", "wither", "wither_skull", "end_crystal", "bed", "respawn_anchor", "other"})
                out.add(new SourceInfo(s, s));
        }
        return out;
    }

    /** NoEG decision for a source and dimension, or null if it can't be asked
     *  (not installed / error). */
    public static Boolean allowed(String sourceId, String dim) {
        // Callers must handle three outcomes: true, false, or null when the call cannot be made.
        try {
            Class<?> src = Class.forName("fr.gallalin.noeg.Source");
            Object s = src.getMethod("byId", String.class).invoke(null, sourceId);
            Method m = Class.forName("fr.gallalin.noeg.Rules").getMethod("griefAllowed", src, String.class);
            return (Boolean) m.invoke(null, s, dim);
        } catch (Throwable t) {
            return null;
        }
    }
}
