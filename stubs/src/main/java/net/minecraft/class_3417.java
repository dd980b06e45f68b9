// Stand-in for the game's SoundEvents.
package net.minecraft;

/**
 * Only two of the game's many sound events exist here.
 */
public final class class_3417 {
    public static final class_6880<class_3414> field_14622 = class_6880.of(register("block.note_block.pling"));
    public static final class_3414 field_14879 = register("entity.enderman.teleport");

    private class_3417() {}

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
