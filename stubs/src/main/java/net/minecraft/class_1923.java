// Stand-in for the game's ChunkPos.
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }
    public class_1923(class_2338 p) { this(p.method_10263() >> 4, p.method_10260() >> 4); }

    public static long key(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * This hash differs from the game's, which mixes x and z with fixed multipliers.
     */
    @Override public int hashCode() { return Long.hashCode(key(field_9181, field_9180)); }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
