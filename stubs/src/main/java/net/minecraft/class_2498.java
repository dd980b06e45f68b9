// Stand-in for the game's BlockSoundGroup (only the break sound).
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11543 = new class_2498("wood"), STONE = new class_2498("stone"),
            METAL = new class_2498("metal"), CROP = new class_2498("crop"), GRASS = new class_2498("grass");
    private final class_3414 breakSound;

    private class_2498(String name) { breakSound = class_3414.method_47908(class_2960.method_60655("minecraft", "block." + name + ".break")); }

    public class_3414 method_10595() { return breakSound; }
}
