package fr.gallalin.meytopia.tools;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** A clickable entry shown in a tools menu: how it is drawn, and what happens on click. */
public interface Tool
{
    /** The icon to display for {@code player} (may depend on their state). */
    class_1799 icon(class_3222 player);

    /**
     * Triggered when the player clicks the icon. {@code rightClick} tells which button was used;
     * {@code menu} reopens the calling menu.
     */
    void click(class_3222 player, boolean rightClick, Runnable menu);
}
