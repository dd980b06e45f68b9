// Stand-in for the game's TooltipType.
package net.minecraft;

public enum class_1836 { BASIC, ADVANCED }
