// Stand-in for the game's Registries: the static registries.
package net.minecraft;

/**
 * Only these five registries exist here, unlike the game's full set.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = create("item");
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    public static final class_2378<class_1761> field_44687 = create("item_group");

    private class_7923() {}

    private static <T> class_2378<T> create(String path) { return new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", path))); }
}
