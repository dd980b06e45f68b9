// Stand-in for the game's Biome: only plains exists.
package net.minecraft;

public final class class_1959 {
    private static final class_2960 PLAINS = class_2960.method_60655("minecraft", "plains");

    public static synchronized class_1959 plains(class_2378<class_1959> registry) {
        class_1959 b = registry.method_10223(PLAINS);
        // Unlike the game's data-driven biomes, plains is created here on first request.
        return b != null ? b : class_2378.method_10230(registry, PLAINS, new class_1959());
    }

    @Override public String toString() { return "Biome{plains}"; }
}
