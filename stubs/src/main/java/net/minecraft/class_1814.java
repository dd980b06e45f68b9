// Stand-in for the game's Rarity.
package net.minecraft;

public enum class_1814 { COMMON, field_8907, field_8903, field_8904 }
