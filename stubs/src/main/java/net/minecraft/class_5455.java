// Stand-in for the game's DynamicRegistryManager: every registry by its key (made empty on first ask; jukebox songs read from data/<ns>/jukebox_song/*.json).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

public class class_5455 implements class_7225.class_7874 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        synchronized (class_2378.ALL) {
            class_2378<?> r = class_2378.ALL.get(key);
            if (r == null && key.equals(class_7924.field_52176)) r = songs();
            // A registry that is missing comes back empty here, whereas the game's lookup throws
            // for a registry it does not have.
            return (class_2378<E>) (r != null ? r : new class_2378((class_5321) key));
        }
    }

    private static class_2378<class_9793> songs() {
        class_2378<class_9793> reg = new class_2378<>(class_7924.field_52176);
        try {
            for (URL u : Collections.list(class_5455.class.getClassLoader().getResources("data"))) {
                Path data = u.getProtocol().equals("jar") ? FileSystems.newFileSystem(u.toURI(), Map.of()).getPath("data") : Path.of(u.toURI());
                try (Stream<Path> files = Files.walk(data, 3)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        Path rel = data.relativize(f);
                        // Only files directly inside data/<ns>/jukebox_song count here, so a song
                        // in a subfolder is skipped, unlike the game's data loading, which reads
                        // nested paths.
                        if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals("jukebox_song")) continue;
                        JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                        JsonElement d = o.get("description");
                        class_2378.method_10230(reg, class_2960.method_60655(rel.getName(0).toString(), rel.getName(2).toString().replace(".json", "")), new class_9793(
                                class_6880.of(class_7923.field_41172.method_10223(class_2960.method_60654(o.get("sound_event").getAsString()))),
                                d.isJsonObject() ? class_2561.method_43471(d.getAsJsonObject().get("translate").getAsString()) : class_2561.method_43470(d.getAsString()),
                                o.get("length_in_seconds").getAsFloat(), o.get("comparator_output").getAsInt()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read jukebox songs", e);
        }
        return reg;
    }
}
