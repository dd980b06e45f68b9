// Stand-in for the game's NbtCompound, with its own binary form (write/read).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public Object method_10566(String key, Object value) {
        if (typeOf(value) == 0) throw new IllegalArgumentException("Not an NBT value: " + value);
        return entries.put(key, value);
    }

    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }
    public void method_10544(String key, long value) { entries.put(key, value); }
    public void method_10556(String key, boolean value) { entries.put(key, (byte) (value ? 1 : 0)); }
    public void method_10549(String key, double value) { entries.put(key, value); }

    public void method_25927(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        entries.put(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.value() : ""; }
    public long method_10537(String key) { return entries.get(key) instanceof Number n ? n.longValue() : 0; }
    public boolean method_10577(String key) { return entries.get(key) instanceof Number n && n.byteValue() != 0; }
    public double method_10574(String key) { return entries.get(key) instanceof Number n ? n.doubleValue() : 0; }

    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof int[] a) || a.length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type int[4] at " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    /**
     * Only these seven tag types are known. Any other value gives 0, which put rejects and
     * writeValue turns into an IOException, while the game also has tags such as int and float.
     */
    static int typeOf(Object v) {
        return v instanceof Byte ? 1 : v instanceof Long ? 4 : v instanceof Double ? 6 : v instanceof class_2519 ? 8
                : v instanceof class_2499 ? 9 : v instanceof class_2487 ? 10 : v instanceof int[] ? 11 : 0;
    }

    /**
     * The layout is the stub's own: an entry count, then type, key and value for each entry, with
     * no end tag, so it cannot read or write the game's NBT files.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(entries.size());
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            out.writeByte(typeOf(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
    }

    public static class_2487 read(DataInput in) throws IOException {
        class_2487 c = new class_2487();
        for (int n = in.readInt(); n > 0; n--) {
            int type = in.readByte();
            c.entries.put(in.readUTF(), readValue(in, type));
        }
        return c;
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        switch (typeOf(v)) {
            case 1 -> out.writeByte((Byte) v);
            case 4 -> out.writeLong((Long) v);
            case 6 -> out.writeDouble((Double) v);
            case 8 -> out.writeUTF(((class_2519) v).value());
            case 9 -> {
                class_2499 l = (class_2499) v;
                out.writeByte(l.elementType());
                out.writeInt(l.size());
                for (Object o : l) writeValue(out, o);
            }
            case 10 -> ((class_2487) v).write(out);
            case 11 -> {
                out.writeInt(((int[]) v).length);
                for (int i : (int[]) v) out.writeInt(i);
            }
            default -> throw new IOException("Not an NBT value: " + v);
        }
    }

    private static Object readValue(DataInput in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 4 -> in.readLong();
            case 6 -> in.readDouble();
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> {
                int t = in.readByte();
                class_2499 l = new class_2499();
                for (int n = in.readInt(); n > 0; n--) l.add(readValue(in, t));
                yield l;
            }
            case 10 -> read(in);
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield a;
            }
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
