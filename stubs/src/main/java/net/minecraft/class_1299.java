// Stand-in for the game's EntityType and its Builder.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = new class_1299<>(null, class_1311.field_17715, "player");
    public static final class_1299<class_1542> ITEM = new class_1299<>(class_1542::new, class_1311.field_17715, "item");
    public static final class_1299<class_1308> ZOMBIE = new class_1299<>(class_1308::new, class_1311.field_6302, "zombie");

    private final class_4049<T> factory;
    private final class_1311 group;
    private final String key;

    class_1299(class_4049<T> factory, class_1311 group, String name) {
        this.factory = factory;
        this.group = group;
        this.key = "entity.minecraft." + name;
    }

    /**
     * PLAYER has no factory, so this throws where the game returns null.
     */
    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? key : "entity." + id.method_12836() + "." + id.method_12832();
    }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 group;

        private class_1300(class_4049<T> factory, class_1311 group) { this.factory = factory; this.group = group; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory, group);
        }

        /**
         * These ignore their arguments, which the game's builder records on the type.
         */
        public class_1300<T> method_17687(float width, float height) { return this; }
        public class_1300<T> method_27299(int range) { return this; }
        public class_1300<T> method_5901() { return this; }
        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, group, id); }
    }
}
