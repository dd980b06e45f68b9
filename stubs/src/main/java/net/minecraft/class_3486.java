// Stand-in for the game's FluidTags (fluids have no registry here: tags hold fluid states).
package net.minecraft;

public final class class_3486 {
    public static final class_6862<class_3610> field_15517 = new class_6862<>(null, class_2960.method_60655("minecraft", "water"));
    public static final class_6862<class_3610> field_15518 = new class_6862<>(null, class_2960.method_60655("minecraft", "lava"));

    static {
        class_6862.add(field_15517.id(), class_3610.WATER, class_3610.FLOWING_WATER);
        class_6862.add(field_15518.id(), class_3610.LAVA, class_3610.FLOWING_LAVA);
    }
}
