// Stand-in for the game's DataComponentTypes.
package net.minecraft;

/**
 * Only these five types exist here, each a bare named key with no codec, unlike the game's.
 */
public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_3902> field_49638 = new class_9331<>("hide_additional_tooltip");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    public static final class_9331<class_9296> field_49617 = new class_9331<>("profile");

    private class_9334() {}
}
