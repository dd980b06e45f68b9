// Stand-in for the game's AbstractBlock (with its Settings).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    protected abstract MapCodec<? extends class_2248> method_53969();

    public static class class_2251 {
        class_2498 sounds = class_2498.STONE;
        boolean burnable;

        public static class_2251 method_9637() { return new class_2251(); }
        /**
         * The color, strength and non-opaque calls are ignored here, though the game's settings
         * record them.
         */
        public class_2251 method_51517(class_1767 color) { return this; }
        public class_2251 method_9632(float strength) { return this; }
        public class_2251 method_9626(class_2498 sounds) { this.sounds = sounds; return this; }
        public class_2251 method_22488() { return this; }
        public class_2251 method_50013() { burnable = true; return this; }
    }
}
