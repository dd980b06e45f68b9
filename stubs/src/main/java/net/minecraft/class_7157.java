// Stand-in for the game's command registry access handed to command registration (nothing read from it here).
package net.minecraft;

public final class class_7157 {
}
