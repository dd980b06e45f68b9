package fr.gallalin.meytopia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** config/meytopia-utilities.json — créé automatiquement, rechargeable à chaud via /meytopia reload. */
public class Config {
    /** Niveau de permission requis pour les commandes/menus d'administration. */
    public int adminPermissionLevel = 3;

    /** Nombre max de protections possédées par joueur (0 = illimité). */
    public int maxProtectionsPerPlayer = 0;

    /** Un protecteur empêche les entonnoirs d'extraire dans ses conteneurs. */
    public boolean protectFromHoppers = true;
    /** Les entonnoirs appartenant au propriétaire (ou amis) peuvent extraire. */
    public boolean allowSameOwnerHoppers = true;
    /** Les explosions ne détruisent pas les protecteurs / blocs protégés. */
    public boolean protectFromExplosions = true;
    /** Le feu/la lave ne détruisent pas les blocs protégés. */
    public boolean protectFromFire = true;
    /** Les pistons ne touchent pas les blocs protégés. */
    public boolean protectFromPistons = true;
    /** Une porte verrouillée ne s'ouvre pas au redstone (seulement au clic du propriétaire). */
    public boolean protectedDoorsIgnoreRedstone = true;

    /** Les spectateurs/admins ne peuvent pas ouvrir ni miner les blocs des autres. */
    public boolean blockSpectators = true;

    /** Blocs supplémentaires (ids de blocs) ombrés en rouge par l'admin x-ray en plus des minerais. */
    public List<String> xrayExtraBlocks = new ArrayList<>(List.of(
            "minecraft:ancient_debris",
            "minecraft:spawner",
            "minecraft:trial_spawner",
            "minecraft:budding_amethyst",
            "minecraft:amethyst_cluster"
    ));

    /** Chunks d'activation du mode admin x-ray traités par tick (lissage du lag). */
    public int xrayChunksPerTick = 24;

    public int tpaExpireSeconds = 60;
    public int tpaWarmupSeconds = 5;
    public int tpaRequestCooldownSeconds = 5;

    /**
     * Also shown to the admin in the shutdown feedback message.
     */
    public int shutdownDelaySeconds = 5;
    /** Exit code du serveur au redémarrage (script de relance automatique requis). */
    public int restartExitCode = 1;

    /**
     * Pretty printing keeps the rewritten file readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Always returns a usable Config: defaults if the file is missing or empty, then the file is
     * rewritten. An unreadable file is left as it is and the settings in force are returned.
     */
    public static Config load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("meytopia-utilities.json");
        Config cfg = new Config();
        try {
            if (Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path)) {
                    Config read = GSON.fromJson(r, Config.class);
                    // Gson returns null for an empty file; the defaults are kept in that case.
                    if (read != null) {
                        cfg = read;
                    }
                }
            }
        } catch (Exception e) {
            MeytopiaUtilities.LOG.error("[Meytopia] Config illisible, valeurs en cours conservees", e);
            // The same object comes back, so a reload can tell the file was not read.
            return MeytopiaUtilities.CONFIG;
        }
        // Bornage des valeurs lues avant réécriture du fichier
        cfg.adminPermissionLevel = Math.max(0, Math.min(4, cfg.adminPermissionLevel));
        // A negative value becomes 0, which means unlimited.
        cfg.maxProtectionsPerPlayer = Math.max(0, cfg.maxProtectionsPerPlayer);
        // At least 1 chunk per tick.
        cfg.xrayChunksPerTick = Math.max(1, cfg.xrayChunksPerTick);
        // An explicit null in the JSON would otherwise replace the default list.
        if (cfg.xrayExtraBlocks == null) {
            cfg.xrayExtraBlocks = new ArrayList<>();
        }
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                // Fields missing from the file are written with their defaults.
                GSON.toJson(cfg, w);
            }
        } catch (Exception e) {
            MeytopiaUtilities.LOG.error("[Meytopia] Ecriture config impossible", e);
        }
        return cfg;
    }
}
