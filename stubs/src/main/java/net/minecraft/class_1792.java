// Stand-in for the game's Item (with its Settings and TooltipContext).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    public final int maxCount;
    public final class_1814 rarity;
    public final class_5321<class_9793> jukeboxSong;
    final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxCount;
        rarity = settings.rarity;
        jukeboxSong = settings.jukeboxSong;
        components = new HashMap<>(settings.components);
    }

    @Override public class_1792 method_8389() { return this; }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        // An unregistered item gives item.unregistered here, while the game's key helper uses a
        // different fallback.
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); }
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.COMMON;
        class_5321<class_9793> jukeboxSong;
        final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        public class_1793 method_60745(class_5321<class_9793> song) { jukeboxSong = song; return this; }
        public <T> class_1793 method_57349(class_9331<T> type, T value) { components.put(type, value); return this; }
    }

    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {};
    }
}
