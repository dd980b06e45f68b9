// Stand-in for the game's PacketCallbacks.
package net.minecraft;

public interface class_7648 {}
