// Stand-in for the game's NbtString.
package net.minecraft;

import java.util.Objects;

public record class_2519(String value) {
    public static class_2519 method_23256(String value) { return new class_2519(Objects.requireNonNull(value)); }
}
