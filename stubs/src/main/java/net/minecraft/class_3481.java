// Stand-in for the game's BlockTags (members are added by Blocks).
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_16443 = of("beds"), field_15495 = of("doors"),
            field_15487 = of("trapdoors"), field_25147 = of("fence_gates");

    private static class_6862<class_2248> of(String path) { return new class_6862<>(class_7924.field_41254, class_2960.method_60655("minecraft", path)); }
}
