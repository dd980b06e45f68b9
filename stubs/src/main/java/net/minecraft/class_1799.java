// Stand-in for the game's ItemStack: an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /**
     * A stack with a count of zero or less still reports its item here, while the game reports air
     * once the stack is empty.
     */
    public class_1792 method_7909() { return item == null ? class_1802.AIR : item; }
    public int method_7947() { return count; }
    public int method_7914() { return method_7909().maxCount; }
    public boolean method_7960() { return item == null || item == class_1802.AIR || count <= 0; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public static boolean method_7984(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909(); }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { count -= amount; }

    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) {
        return (T) (components.containsKey(type) ? components.get(type) : method_7909().components.get(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }

    public class_2561 method_7964() {
        class_2561 name = get(class_9334.field_49631);
        return name != null ? name : method_7909().method_7864(this);
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @Override public String toString() { return count + " " + method_7909(); }
}
