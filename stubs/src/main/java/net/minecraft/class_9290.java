// Stand-in for the game's LoreComponent: the lore lines of a stack.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {}
