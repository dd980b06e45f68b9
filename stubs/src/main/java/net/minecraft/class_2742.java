// Stand-in for the game's BedPart.
package net.minecraft;

public enum class_2742 {
    field_12560, field_12557;

    @Override public String toString() { return this == field_12560 ? "head" : "foot"; }
}
