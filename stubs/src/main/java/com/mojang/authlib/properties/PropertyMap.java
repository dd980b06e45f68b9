// Stand-in for the account library's profile properties: several values per name.
package com.mojang.authlib.properties;

import java.util.*;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public synchronized Collection<Property> get(String key) { return List.copyOf(map.getOrDefault(key, List.of())); }

    public synchronized boolean put(String key, Property value) { return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }
}
