// Stand-in for the loader's mod discovery: fabric.mod.json files, entrypoints and mixin configs.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

public final class StandInLoader {
    private static final List<JsonObject> MODS = new ArrayList<>();

    static {
        try {
            // Unlike the loader, the mods folder and nested jars are not scanned.
            Enumeration<URL> found = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader r = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    MODS.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInLoader() {
    }

    public static List<String> modIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : MODS) {
            ids.add(mod.get("id").getAsString());
        }
        return ids;
    }

    public static List<String> mixinConfigs() {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : MODS) {
            names.addAll(strings(mod.get("mixins")));
        }
        return names;
    }

    public static <T> void invoke(String key, Class<T> type, Consumer<T> call) {
        for (JsonObject mod : MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (String name : strings(entrypoints == null ? null : entrypoints.get(key))) {
                T entrypoint;
                try {
                    // Only class names with a no-argument constructor work; the loader also
                    // accepts Class::member references.
                    entrypoint = type.cast(Class.forName(name, true, ClassLoader.getSystemClassLoader())
                            .getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + key + " entrypoint " + name, e);
                }
                call.accept(entrypoint);
            }
        }
    }

    private static List<String> strings(JsonElement array) {
        if (array == null) {
            return Collections.emptyList();
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            // An object entry's environment is ignored, so client-only mixin configs also load on
            // the server, unlike the loader.
            out.add(e.isJsonObject() ? e.getAsJsonObject().get(e.getAsJsonObject().has("config") ? "config" : "value").getAsString() : e.getAsString());
        }
        return out;
    }
}
