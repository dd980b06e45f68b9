/*
 * Holds the mod's server-wide saved state: known players with optional skin data, timed mutes,
 * freezes with their anchor point, and the x-ray and teleport-lock UUID sets. get returns the
 * instance kept in the overworld's persistent state storage under the name meytopia_utilities,
 * created empty or loaded through fromNbt. Callers change the public maps and sets directly and
 * then mark the state dirty with method_80. That makes method_75 write every collection, on the
 * next save, as a list of compound tags each carrying a uuid.
 */
package fr.gallalin.meytopia;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class ServerData extends class_18 {

    /** A known player (cache across offline). Survives disconnects. */
    public static final class KnownPlayer {
        /**
         * Same UUID as the key this entry is stored under in players, so it is final.
         */
        public final UUID uuid;
        public String name;
        /** Last-seen timestamp. */
        public long lastSeen;
        /** Skin textures property (value + signature); null if unknown. */
        public String texValue, texSignature;

        public KnownPlayer(UUID uuid, String name) { this.uuid = uuid; this.name = name; }

        /** Builds the GameProfile (with the skin if available). */
        public GameProfile profile() {
            GameProfile gp = new GameProfile(uuid, name);
            // The skin is attached only when a texture value is known; the signature can still be
            // null and is passed through unchanged.
            if (texValue != null) gp.getProperties().put("textures", new Property("textures", texValue, texSignature));
            return gp;
        }
    }

    /** Timed mute. */
    public record Mute(String name, long until, String by) {}

    /** Freeze. {@code positioned}/{@code dim}/{@code x y z} capture the anchor point so
     *  you can't drift even in the air. */
    public static final class Freeze {
        public String name, by;
        /**
         * False until dim and x, y, z hold a captured point; a freeze created for an offline
         * player, or reloaded unanchored, starts out false.
         */
        public boolean positioned;
        public String dim;
        public double x, y, z;

        public Freeze(String name, String by) { this.name = name; this.by = by; }
    }

    /**
     * All three maps are keyed by player UUID; Mute and Freeze keep the player's name alongside.
     */
    public final Map<UUID, KnownPlayer> players = new HashMap<>();
    public final Map<UUID, Mute> mutes = new HashMap<>();
    public final Map<UUID, Freeze> freezes = new HashMap<>();
    /** Players with x-ray enabled. */
    public final Set<UUID> xray = new HashSet<>();
    /** Players whose teleportation is locked. */
    public final Set<UUID> tpLocked = new HashSet<>();

    /**
     * Supplies a fresh empty instance for new worlds and fromNbt for loading saved data; no
     * data-fixer type is given.
     */
    private static final class_18.class_8645<ServerData> TYPE = new class_18.class_8645<>(ServerData::new, ServerData::fromNbt, null);

    public static ServerData get(MinecraftServer server) {
        // Always reads from the overworld's storage, so every dimension shares the same instance.
        return server.method_30002().method_17983()
                .method_17924(TYPE, "meytopia_utilities");
    }

    /** Known player matching the name (case-insensitive), otherwise null. */
    public KnownPlayer findByName(String name) {
        // Linear scan of all known players. If two entries share a name ignoring case, whichever
        // the HashMap iteration reaches first is returned.
        for (KnownPlayer k : players.values()) if (k.name.equalsIgnoreCase(name)) return k;
        return null;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 reg) {
        class_2499 playerList = new class_2499();
        for (KnownPlayer k : players.values()) {
            class_2487 t = new class_2487();
            t.method_25927("uuid", k.uuid);
            t.method_10582("name", k.name);
            t.method_10544("lastSeen", k.lastSeen);
            // The skin fields are written only when non-null, which is why fromNbt checks for
            // their presence before reading.
            if (k.texValue != null) t.method_10582("tex", k.texValue);
            if (k.texSignature != null) t.method_10582("texSig", k.texSignature);
            playerList.add(t);
        }
        nbt.method_10566("players", playerList);

        class_2499 muteList = new class_2499();
        mutes.forEach((id, m) -> {
            class_2487 t = new class_2487();
            t.method_25927("uuid", id); t.method_10582("name", m.name());
            t.method_10544("until", m.until()); t.method_10582("by", m.by());
            muteList.add(t);
        });
        nbt.method_10566("mutes", muteList);

        class_2499 freezeList = new class_2499();
        freezes.forEach((id, f) -> {
            class_2487 t = new class_2487();
            // Coordinates are written even for an unanchored freeze; the positioned flag tells the
            // two cases apart, and dim is left out when it was never captured.
            t.method_25927("uuid", id); t.method_10582("name", f.name); t.method_10582("by", f.by);
            t.method_10556("positioned", f.positioned);
            if (f.dim != null) t.method_10582("dim", f.dim);
            t.method_10549("x", f.x); t.method_10549("y", f.y); t.method_10549("z", f.z);
            freezeList.add(t);
        });
        nbt.method_10566("freezes", freezeList);

        class_2499 xrayList = new class_2499();
        // UUID sets are wrapped in one-key compounds, so every list in the save holds compound
        // tags, matching tag type 10 when read back.
        for (UUID id : xray) { class_2487 t = new class_2487(); t.method_25927("uuid", id); xrayList.add(t); }
        nbt.method_10566("xray", xrayList);

        class_2499 tpLockedList = new class_2499();
        for (UUID id : tpLocked) { class_2487 t = new class_2487(); t.method_25927("uuid", id); tpLockedList.add(t); }
        nbt.method_10566("tpLocked", tpLockedList);
        return nbt;
    }

    // Lists are read with tag type 10 (compound).
    private static ServerData fromNbt(class_2487 nbt, class_7225.class_7874 reg) {
        ServerData d = new ServerData();
        // Type 10 is the compound tag type; a missing key or a list of another type reads as an
        // empty list, leaving that collection empty.
        class_2499 playerList = nbt.method_10554("players", 10);
        for (int i = 0; i < playerList.size(); i++) {
            class_2487 t = playerList.method_10602(i);
            KnownPlayer k = new KnownPlayer(t.method_25926("uuid"), t.method_10558("name"));
            // Missing numeric keys read as 0 and missing strings as empty, so an entry without
            // lastSeen loads with 0.
            k.lastSeen = t.method_10537("lastSeen");
            if (t.method_10545("tex")) k.texValue = t.method_10558("tex");
            if (t.method_10545("texSig")) k.texSignature = t.method_10558("texSig");
            d.players.put(k.uuid, k);
        }
        class_2499 muteList = nbt.method_10554("mutes", 10);
        for (int i = 0; i < muteList.size(); i++) {
            class_2487 t = muteList.method_10602(i);
            // until is an absolute millisecond timestamp, so a mute keeps counting down while the
            // server is stopped.
            d.mutes.put(t.method_25926("uuid"), new Mute(t.method_10558("name"), t.method_10537("until"), t.method_10558("by")));
        }
        class_2499 freezeList = nbt.method_10554("freezes", 10);
        for (int i = 0; i < freezeList.size(); i++) {
            class_2487 t = freezeList.method_10602(i);
            Freeze f = new Freeze(t.method_10558("name"), t.method_10558("by"));
            // A freeze saved before it was anchored reloads with positioned false, so the tick
            // handler in Freezes captures a new anchor.
            f.positioned = t.method_10577("positioned");
            if (t.method_10545("dim")) f.dim = t.method_10558("dim");
            f.x = t.method_10574("x"); f.y = t.method_10574("y"); f.z = t.method_10574("z");
            d.freezes.put(t.method_25926("uuid"), f);
        }
        class_2499 xrayList = nbt.method_10554("xray", 10);
        for (int i = 0; i < xrayList.size(); i++) d.xray.add(xrayList.method_10602(i).method_25926("uuid"));
        class_2499 tpLockedList = nbt.method_10554("tpLocked", 10);
        for (int i = 0; i < tpLockedList.size(); i++) d.tpLocked.add(tpLockedList.method_10602(i).method_25926("uuid"));
        return d;
    }
}
