// Stand-in for the game's Registry: ids to values, in registration order.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    static final Map<class_5321<?>, class_2378<?>> ALL = new LinkedHashMap<>();
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
        synchronized (ALL) { ALL.put(key, this); }
    }

    public class_5321<class_2378<T>> key() { return key; }

    /**
     * There is no frozen check, so registration is accepted at any time; the game's registries
     * refuse new entries once they are frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        synchronized (registry) {
            if (registry.byId.containsKey(id) || registry.ids.containsKey(value))
                throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.method_29177());
            registry.byId.put(id, value);
            registry.ids.put(value, id);
        }
        return value;
    }

    public synchronized T method_10223(class_2960 id) { return byId.get(id); }
    public synchronized boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    public synchronized class_2960 method_10221(T value) { return ids.get(value); }
    @Override public synchronized Iterator<T> iterator() { return Collections.unmodifiableList(new ArrayList<>(byId.values())).iterator(); }
}
