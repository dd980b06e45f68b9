// Stand-in for the game's IdList: values numbered in the order they were added.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_2361<T> {
    private final List<T> list = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public static <T> class_2361<T> of(Iterable<T> values) {
        class_2361<T> l = new class_2361<>();
        for (T v : values) l.add(v);
        return l;
    }

    public synchronized void add(T value) {
        ids.put(value, list.size());
        list.add(value);
    }

    public synchronized int method_10206(T value) { return ids.getOrDefault(value, -1); }
    public synchronized T method_10200(int id) { return id >= 0 && id < list.size() ? list.get(id) : null; }
}
