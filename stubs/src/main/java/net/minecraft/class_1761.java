// Stand-in for the game's ItemGroup (creative tab) with its Builder and Entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final EntryCollector collector;

    private class_1761(class_2561 displayName, Supplier<class_1799> icon, EntryCollector collector) {
        this.displayName = displayName;
        this.icon = icon;
        this.collector = collector;
    }

    public class_2561 getDisplayName() { return displayName; }

    public List<class_1799> entries() {
        List<class_1799> out = new ArrayList<>();
        // Entries are rebuilt on each call with permission always on, while the game caches them
        // per display context.
        collector.accept(new DisplayContext(true), out::add);
        return out;
    }

    public record DisplayContext(boolean hasPermissions) {}

    public interface EntryCollector {
        void accept(DisplayContext context, class_7704 entries);
    }

    public interface class_7704 {
        void add(class_1799 stack);

        default void method_45421(class_1935 item) { add(new class_1799(item)); }
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private EntryCollector entries = (context, e) -> {};

        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47317(EntryCollector entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, icon, entries); }
    }
}
