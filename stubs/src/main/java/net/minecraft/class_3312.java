// Stand-in for the game's UserCache: known profiles by name, kept in usercache.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public class_3312(Path file) {
        this.file = file;
        try {
            if (Files.exists(file))
                for (var e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    if (!o.has("name") || !o.has("uuid")) continue;
                    String name = o.get("name").getAsString();
                    byName.put(name.toLowerCase(Locale.ROOT), new GameProfile(UUID.fromString(o.get("uuid").getAsString()), name));
                }
        } catch (Exception e) {
            System.err.println("usercache.json unreadable: " + e);
        }
    }

    public Optional<GameProfile> method_14515(String name) { return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT))); }

    /**
     * Rewrites the whole file on every add with only name and uuid, whereas the game's cache also
     * stores an expiry date for each entry and saves only the most recently used ones.
     */
    public void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        JsonArray arr = new JsonArray();
        for (GameProfile p : byName.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.getName());
            o.addProperty("uuid", p.getId().toString());
            arr.add(o);
        }
        try {
            Files.writeString(file, new Gson().toJson(arr));
        } catch (Exception e) {
            System.err.println("usercache.json not written: " + e);
        }
    }
}
