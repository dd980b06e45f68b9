// Stand-in for the game's MinecraftClient: the local player, nothing rendered.
package net.minecraft;

public class class_310 {
    public class_3222 field_1724;
}
