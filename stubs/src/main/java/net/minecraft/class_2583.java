// Stand-in for the game's Style: colour, bold, italic, click and hover events of a text.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, null, null, null, null);
    private final class_124 color;
    private final Boolean bold, italic;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, Boolean bold, Boolean italic, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10977(class_124 color) { return new class_2583(color, bold, italic, clickEvent, hoverEvent); }
    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold, italic, clickEvent, hoverEvent); }
    public class_2583 method_10978(Boolean italic) { return new class_2583(color, bold, italic, clickEvent, hoverEvent); }
    public class_2583 method_10958(class_2558 clickEvent) { return new class_2583(color, bold, italic, clickEvent, hoverEvent); }
    public class_2583 method_10949(class_2568 hoverEvent) { return new class_2583(color, bold, italic, clickEvent, hoverEvent); }
    /**
     * Every other formatting is stored as the colour, even italic or reset; the game's Style
     * applies each modifier to its own flag.
     */
    class_2583 withFormatting(class_124 f) { return f == class_124.field_1067 ? method_10982(true) : method_10977(f); }

    public class_124 getColor() { return color; }
    public boolean isBold() { return Boolean.TRUE.equals(bold); }
    public class_2558 getClickEvent() { return clickEvent; }
}
