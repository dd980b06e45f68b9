// Stand-in for the game's TagKey: equal by id; the members of each tag are kept here by id.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<class_2960, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static void add(class_2960 id, Object... members) {
        MEMBERS.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).addAll(List.of(members));
    }

    public boolean contains(Object value) { return MEMBERS.getOrDefault(id, Set.of()).contains(value); }

    @Override public boolean equals(Object o) { return o instanceof class_6862<?> t && t.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "#" + id; }
}
