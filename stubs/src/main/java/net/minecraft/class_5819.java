// Stand-in for the game's Random: the stand-in's blocks draw no random numbers.
package net.minecraft;

public interface class_5819 {}
