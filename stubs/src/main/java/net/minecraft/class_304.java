// Stand-in for the game's KeyBinding: a key code and the presses not yet consumed.
package net.minecraft;

public class class_304 {
    private final String key, category;
    private final class_3675.class_307 type;
    private final int code;
    private int timesPressed;

    /**
     * Registers itself nowhere, unlike the game's key binding, which records itself in static
     * lookup maps.
     */
    public class_304(String key, class_3675.class_307 type, int code, String category) {
        this.key = key;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public String method_1431() { return key; }
    public String method_1423() { return category; }
    public int code() { return code; }
    public synchronized void press() { timesPressed++; }

    public synchronized boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
