// Stand-in for the game's RegistryKeys: keys of registries.
package net.minecraft;

/**
 * Only these four registry keys exist here, unlike the game's full set.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "block"));
    public static final class_5321<class_2378<class_9793>> field_52176 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "jukebox_song"));
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "worldgen/biome"));

    private class_7924() {}
}
