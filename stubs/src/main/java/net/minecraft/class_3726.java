// Stand-in for the game's ShapeContext (passed to shape queries).
package net.minecraft;

public interface class_3726 {}
