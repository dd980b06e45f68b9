// Stand-in for the game's MutableText: literal or translatable content, a style, appended texts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.locale.Lang;

public class class_5250 implements class_2561 {
    private final String literal, key;
    private final Object[] args;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) { style = style.withFormatting(formatting); return this; }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { style = styleUpdater.apply(style); return this; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    @Override public class_2583 getStyle() { return style; }
    @Override public List<class_2561> getSiblings() { return siblings; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : Lang.translate(key, args));
        for (class_2561 s : siblings) sb.append(s.getString());
        // Strips § formatting codes, which the game's getString leaves in the text.
        return sb.toString().replaceAll("§.", "");
    }

    @Override public String toString() { return getString(); }
}
