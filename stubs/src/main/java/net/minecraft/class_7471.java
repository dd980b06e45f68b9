// Stand-in for the game's SignedMessage: a chat line.
package net.minecraft;

public record class_7471(String method_44862) {}
