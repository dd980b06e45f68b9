// Stand-in for the game's FluidState: empty, or water/lava, still (source) or flowing.
package net.minecraft;

public final class class_3610 {
    /**
     * Each fluid has one flowing state with no level, unlike the game, where flowing fluid states
     * carry level and falling properties.
     */
    public static final class_3610 EMPTY = new class_3610("empty", false), WATER = new class_3610("water", true),
            FLOWING_WATER = new class_3610("water", false), LAVA = new class_3610("lava", true), FLOWING_LAVA = new class_3610("lava", false);
    private final String fluid;
    private final boolean still;

    private class_3610(String fluid, boolean still) { this.fluid = fluid; this.still = still; }

    public boolean method_15769() { return this == EMPTY; }
    public boolean method_15771() { return still; }
    public boolean method_15767(class_6862<class_3610> tag) { return tag.contains(this); }

    @Override public String toString() { return (still || this == EMPTY ? "" : "flowing_") + fluid; }
}
