// Stand-in for the game's BlockState: one canonical instance per block and property values.
package net.minecraft;

import java.util.Collection;
import java.util.StringJoiner;

public final class class_2680 {
    private final class_2248 block;
    private final Object[] values;

    class_2680(class_2248 block, Object[] values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }
    /**
     * Only this one block counts as air; the game's isAir is also true for cave air and void air.
     */
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
    public class_3610 method_26227() { return block.fluid(this); }
    public class_2498 method_26231() { return block.settings.sounds; }
    public Collection<class_2769<?>> method_28501() { return block.props; }
    public boolean method_28498(class_2769<?> prop) { return block.props.contains(prop); }

    private int index(class_2769<?> prop) {
        int i = block.props.indexOf(prop);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + prop + " as it does not exist in " + this);
        return i;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> prop) { return (T) values[index(prop)]; }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> prop, V value) { return with(prop, value); }

    class_2680 with(class_2769<?> prop, Object value) {
        int i = index(prop);
        if (!prop.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + prop + " to " + value + " on " + block);
        Object[] v = values.clone();
        v[i] = value;
        return block.state(v);
    }

    public static class_2680 parse(String text) {
        String t = text.trim();
        int b = t.indexOf('[');
        String name = b < 0 ? t : t.substring(0, b);
        class_2960 id = class_2960.method_12829(name.contains(":") ? name : "minecraft:" + name);
        class_2248 block = id == null || class_2246.field_10124 == null ? null : class_7923.field_41175.method_10223(id);
        if (block == null || b >= 0 && !t.endsWith("]")) throw new IllegalArgumentException(text);
        class_2680 state = block.method_9564();
        if (b < 0 || t.length() == b + 2) return state;
        for (String pair : t.substring(b + 1, t.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            class_2769<?> prop = null;
            for (class_2769<?> p : block.props) if (p.method_11899().equals(kv[0].trim())) prop = p;
            Object value = prop == null || kv.length < 2 ? null : prop.parse(kv[1].trim());
            if (value == null) throw new IllegalArgumentException(text);
            state = state.with(prop, value);
        }
        return state;
    }

    /**
     * Starts with the block's id where the game's state starts with Block{id}; properties follow
     * in brackets either way.
     */
    @Override public String toString() {
        if (values.length == 0) return String.valueOf(block.id());
        StringJoiner j = new StringJoiner(",", block.id() + "[", "]");
        for (int i = 0; i < values.length; i++) j.add(block.props.get(i).method_11899() + "=" + values[i]);
        return j.toString();
    }
}
