// Stand-in for the command library's completion list.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public record Suggestions(List<Suggestion> getList) {
    public boolean isEmpty() { return getList.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }

    public static Suggestions merge(Collection<Suggestions> all) {
        TreeMap<String, Suggestion> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        // Keeps the first per text; the library also compares ranges.
        for (Suggestions s : all) for (Suggestion one : s.getList) sorted.putIfAbsent(one.text(), one);
        return new Suggestions(List.copyOf(sorted.values()));
    }
}
