// Stand-in for the game's Text: a message with a style and appended siblings.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    class_2583 getStyle();
    List<class_2561> getSiblings();

    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }
    static class_5250 method_43471(String key, Object... args) { return new class_5250(null, key, args); }
}
