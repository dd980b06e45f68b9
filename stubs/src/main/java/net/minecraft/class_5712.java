// Stand-in for the game's GameEvent.
package net.minecraft;

public final class class_5712 {
    /**
     * Only these three events exist here, unlike the game's full list.
     */
    public static final class_5712 field_28733 = new class_5712("block_change"), field_28168 = new class_5712("block_open"),
            field_28169 = new class_5712("block_close");
    private final String name;

    private class_5712(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
