// Stand-in for the game's InputUtil (key types).
package net.minecraft;

public final class class_3675 {
    public enum class_307 { field_1668 }
}
