// Stand-in for the game's PersistentStateManager: states kept by id, read from and saved to <dir>/<id>.dat.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_26 {
    private final Path dir;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> states = new LinkedHashMap<>();

    public class_26(Path dir, class_7225.class_7874 registries) {
        this.dir = dir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = states.get(id);
        if (state == null) {
            Path file = dir.resolve(id + ".dat");
            if (Files.exists(file)) {
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
                    // Files hold this stub's own gzipped compound format, with no data-version
                    // wrapper and no data fixing, unlike the game's saved data; a file that fails
                    // to load is reported and replaced by a new state.
                    state = type.deserializer().apply(class_2487.read(in), registries);
                } catch (IOException e) {
                    System.err.println("Could not load saved data " + file + ": " + e);
                }
            }
            if (state == null) state = type.constructor().get();
            states.put(id, state);
        }
        return (T) state;
    }

    public synchronized void save() {
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            if (!e.getValue().dirty) continue;
            Path file = dir.resolve(e.getKey() + ".dat"), tmp = dir.resolve(e.getKey() + ".dat.tmp");
            try {
                Files.createDirectories(dir);
                try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(tmp))))) {
                    e.getValue().method_75(new class_2487(), registries).write(out);
                }
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
                e.getValue().dirty = false;
            } catch (IOException x) {
                throw new UncheckedIOException("Could not save " + file, x);
            }
        }
    }
}
