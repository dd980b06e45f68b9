// Stand-in for the game's Direction (and Direction.Type).
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String name;
    final int x, y, z;

    class_2350(String name, int x, int y, int z) { this.name = name; this.x = x; this.y = y; this.z = z; }

    public class_2350 method_10170() { return turn(1); }
    public class_2350 method_10160() { return turn(3); }

    private class_2350 turn(int n) {
        List<class_2350> h = class_2353.HORIZONTAL_LIST;
        int i = h.indexOf(this);
        if (i < 0) throw new IllegalStateException("Cannot rotate " + name);
        return h.get((i + n) % 4);
    }

    public static class_2350 method_10168(String name) {
        for (class_2350 d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    @Override public String toString() { return name; }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062, field_11064;
        static final List<class_2350> HORIZONTAL_LIST = List.of(field_11043, field_11034, field_11035, field_11039);

        @Override public Iterator<class_2350> iterator() {
            return (this == field_11062 ? HORIZONTAL_LIST : List.of(field_11036, field_11033)).iterator();
        }
    }
}
