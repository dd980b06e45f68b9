// Stand-in for the game's PalettedContainer: a cube of values stored as a palette plus indices.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2841<T> {
    private final class_2361<T> ids;
    private final int edge;
    private final List<T> palette = new ArrayList<>();
    private final Map<T, Integer> index = new HashMap<>();
    private short[] data;

    public class_2841(class_2361<T> ids, T value, class_6563 provider) {
        this.ids = ids;
        this.edge = provider.edge;
        palette.add(value);
        index.put(value, 0);
    }

    private int at(int x, int y, int z) { return (y * edge + z) * edge + x; }

    public T method_12321(int x, int y, int z) { return palette.get(data == null ? 0 : data[at(x, y, z)]); }

    public T method_16678(int x, int y, int z, T value) {
        T old = method_12321(x, y, z);
        Integer i = index.get(value);
        if (i == null) {
            index.put(value, i = palette.size());
            palette.add(value);
        }
        if (data == null && i != 0) data = new short[edge * edge * edge];
        if (data != null) data[at(x, y, z)] = i.shortValue();
        return old;
    }

    private int bits() { return palette.size() <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(palette.size() - 1); }

    public int getPacketSize() {
        int bits = data == null ? 0 : bits();
        return 3 + 4 * (bits == 0 ? 1 : palette.size()) + (bits == 0 ? 0 : 8 * ((data.length + 64 / bits - 1) / (64 / bits)));
    }

    /**
     * Uses a layout of its own, with the palette size as a short, ids as ints and the exact bit
     * width, whereas the game writes palette ids as VarInts and gives block states at least four
     * bits per entry.
     */
    public void write(class_2540 buf) {
        int bits = data == null ? 0 : bits();
        buf.writeByte(bits);
        buf.writeShort(bits == 0 ? 1 : palette.size());
        for (int i = 0; i < (bits == 0 ? 1 : palette.size()); i++) buf.writeInt(ids.method_10206(palette.get(i)));
        if (bits == 0) return;
        int per = 64 / bits, n = data.length;
        for (int start = 0; start < n; start += per) {
            long word = 0;
            for (int k = 0; k < per && start + k < n; k++) word |= (long) data[start + k] << (k * bits);
            buf.writeLong(word);
        }
    }

    public void read(class_2540 buf) {
        int bits = buf.readByte(), size = buf.readShort();
        palette.clear();
        index.clear();
        for (int i = 0; i < size; i++) {
            T v = ids.method_10200(buf.readInt());
            if (v == null) throw new IllegalStateException("Unknown palette id");
            palette.add(v);
            index.putIfAbsent(v, i);
        }
        data = null;
        if (bits == 0) return;
        int per = 64 / bits, n = edge * edge * edge, mask = (1 << bits) - 1;
        data = new short[n];
        for (int start = 0; start < n; start += per) {
            long word = buf.readLong();
            for (int k = 0; k < per && start + k < n; k++) data[start + k] = (short) (word >>> (k * bits) & mask);
        }
    }

    public static final class class_6563 {
        public static final class_6563 field_34569 = new class_6563(16), BIOME = new class_6563(4);
        final int edge;

        private class_6563(int edge) { this.edge = edge; }
    }
}
