// Stand-in for the game's Items: the items the mod and the stand-in name, then a block item for every other block.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1802 {
    private static final class_2248 BLOCKS_FIRST = class_2246.field_10124;
    public static final class_1792 AIR = item("air");
    public static final class_1792 field_16315 = item("bell");
    public static final class_1792 field_17525 = item("sunflower");
    public static final class_1792 field_20399 = item("end_stone");
    public static final class_1792 field_22421 = item("netherite_ingot");
    public static final class_1792 field_23141 = item("respawn_anchor");
    public static final class_1792 field_27064 = item("amethyst_shard");
    public static final class_1792 field_27070 = item("spyglass");
    public static final class_1792 field_8054 = item("gunpowder");
    public static final class_1792 field_8069 = item("tnt_minecart");
    public static final class_1792 field_8076 = item("iron_ingot");
    public static final class_1792 field_8077 = item("barrier");
    public static final class_1792 field_8106 = item("chest");
    public static final class_1792 field_8107 = item("arrow");
    public static final class_1792 field_8137 = item("nether_star");
    public static final class_1792 field_8178 = item("ice");
    public static final class_1792 field_8187 = item("shears");
    public static final class_1792 field_8197 = item("red_wool");
    public static final class_1792 field_8236 = item("spectral_arrow");
    public static final class_1792 field_8270 = item("grass_block");
    public static final class_1792 field_8280 = item("fermented_spider_eye");
    public static final class_1792 field_8301 = item("end_crystal");
    public static final class_1792 field_8328 = item("netherrack");
    public static final class_1792 field_8354 = item("blaze_powder");
    public static final class_1792 field_8366 = item("shield");
    public static final class_1792 field_8407 = item("paper");
    public static final class_1792 field_8448 = item("name_tag");
    public static final class_1792 field_8449 = item("ender_eye");
    public static final class_1792 field_8466 = item("ender_chest");
    public static final class_1792 field_8475 = item("iron_axe");
    public static final class_1792 field_8529 = item("book");
    public static final class_1792 field_8557 = item("clock");
    public static final class_1792 field_8575 = item("player_head");
    public static final class_1792 field_8581 = item("lime_stained_glass_pane");
    public static final class_1792 field_8594 = item("red_dye");
    public static final class_1792 field_8615 = item("glass_bottle");
    public static final class_1792 field_8626 = item("tnt");
    public static final class_1792 field_8634 = item("ender_pearl");
    public static final class_1792 field_8674 = item("writable_book");
    public static final class_1792 field_8681 = item("creeper_head");
    public static final class_1792 field_8691 = item("lime_dye");
    public static final class_1792 field_8719 = item("lead");
    public static final class_1792 field_8789 = item("red_bed");
    public static final class_1792 field_8791 = item("wither_skeleton_skull");
    public static final class_1792 field_8793 = item("redstone");
    public static final class_1792 field_8814 = item("fire_charge");
    public static final class_1792 field_8839 = item("lime_wool");
    public static final class_1792 field_8862 = item("emerald");
    public static final class_1792 field_8866 = item("command_block");
    public static final class_1792 field_8871 = item("gray_stained_glass_pane");
    public static final class_1792 field_8879 = item("red_stained_glass_pane");
    public static final class_1792 field_8895 = item("map");
    public static final class_1792 WHEAT_SEEDS = placing("wheat_seeds", "wheat"), WHEAT = placing("wheat", null), COCOA_BEANS = placing("cocoa_beans", "cocoa");

    static {
        Set<class_2248> placed = new HashSet<>();
        for (class_1792 i : class_7923.field_41178) if (i instanceof class_1747 b) placed.add(b.method_7711());
        // Unlike the game, every registered block whose id has no item yet gets a block item with
        // default settings.
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (!placed.contains(block) && !class_7923.field_41178.method_10250(id)) class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        }
    }

    private class_1802() {}

    private static class_1792 item(String path) { return placing(path, path); }

    private static class_1792 placing(String path, String blockPath) {
        class_2248 block = blockPath == null ? null : class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", blockPath));
        // Every item gets default settings here, so stack limits differ from the game: shields and
        // beds stack to 64, not 1, and ender pearls to 64, not 16.
        class_1792.class_1793 settings = new class_1792.class_1793();
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), block != null ? new class_1747(block, settings) : new class_1792(settings));
    }
}
