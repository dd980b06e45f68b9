// Stand-in for the game's Property: a named block-state property with a fixed list of values.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }

    public String method_11899() { return name; }
    public List<T> values() { return values; }

    public T parse(String text) {
        for (T v : values) if (v.toString().equals(text)) return v;
        return null;
    }

    @Override public String toString() { return name; }
}
