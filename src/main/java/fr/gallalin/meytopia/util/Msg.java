package fr.gallalin.meytopia.util;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class Msg
{
    private Msg() {}

    /** The "[Meytopia] " prefix that every chat message starts with. */
    public static class_5250 prefix()
    {
        return class_2561.method_43470("[Meytopia] ").method_27692(class_124.field_1065);
    }

    /** An informational message in the chat, prefixed. */
    public static void info(class_1657 player, String message)
    {
        // The false flag sends to chat; bar passes true for the action bar.
        player.method_7353(prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1054)), false);
    }

    /** A success message in the chat, prefixed. */
    public static void ok(class_1657 player, String message)
    {
        player.method_7353(prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1060)), false);
    }

    /** An error message in the chat, prefixed. */
    public static void err(class_1657 player, String message)
    {
        player.method_7353(prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1061)), false);
    }

    /** Action-bar display (above the hotbar, transient): no prefix, no clutter in the chat. */
    public static void bar(class_1657 player, String message, class_124 color)
    {
        // Unlike the chat helpers, no prefix is added here.
        player.method_7353(class_2561.method_43470(message).method_27692(color), true);
    }

    /** An informational message sent to the given command source, prefixed, optionally broadcast to ops. */
    public static void feedback(class_2168 source, String message, boolean broadcastToOps)
    {
        // Same format as info, but sent to a command source instead of a player.
        class_2561 text = prefix().method_10852(class_2561.method_43470(message).method_27692(class_124.field_1054));
        // The text is built once, outside the supplier, which only returns it.
        source.method_9226(() -> text, broadcastToOps);
    }
}
