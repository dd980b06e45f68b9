// Stand-in for the game's Unit value.
package net.minecraft;

public enum class_3902 { field_17274 }
