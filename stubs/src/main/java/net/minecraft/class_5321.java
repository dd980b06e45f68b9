// Stand-in for the game's RegistryKey: the id of a registry and the id of a value in it.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 id) {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_5321<>(registry.id, id); }
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) { return new class_5321<>(ROOT, id); }
    public class_2960 method_29177() { return id; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + id + "]"; }
}
