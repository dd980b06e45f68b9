// Stand-in for the explosion-grief mod's explosion sources (id and label), as admin/NoEGBridge reads them.
package fr.gallalin.noeg;

public enum Source {
    CREEPER("creeper", "Creeper"), TNT("tnt", "TNT"), TNT_MINECART("tnt_minecart", "TNT minecart"),
    GHAST_FIREBALL("ghast_fireball", "Ghast fireball"), WITHER("wither", "Wither"), WITHER_SKULL("wither_skull", "Wither skull"),
    END_CRYSTAL("end_crystal", "End crystal"), BED("bed", "Bed"), RESPAWN_ANCHOR("respawn_anchor", "Respawn anchor"), OTHER("other", "Other");

    public final String id;
    public final String label;

    Source(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public static Source byId(String id) {
        for (Source s : values()) if (s.id.equals(id)) return s;
        return null;
    }
}
