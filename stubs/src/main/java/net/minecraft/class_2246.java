// Stand-in for the game's Blocks: the vanilla blocks the stand-in needs, registered at class init.
package net.minecraft;

import java.util.List;

public final class class_2246 {
    /**
     * Air is a plain block here, with stone sounds and the inherited full outline shape; the
     * game's air has an empty shape.
     */
    public static final class_2248 field_10124 = reg("air", new class_2248(s(class_2498.STONE)));
    public static final class_2248 STONE = plain("stone", class_2498.STONE), DIRT = plain("dirt", class_2498.GRASS),
            GRASS_BLOCK = plain("grass_block", class_2498.GRASS), BEDROCK = plain("bedrock", class_2498.STONE),
            OBSIDIAN = plain("obsidian", class_2498.STONE), OAK_PLANKS = reg("oak_planks", new class_2248(wood())),
            JUNGLE_LOG = reg("jungle_log", new class_2248(wood())), REDSTONE_BLOCK = plain("redstone_block", class_2498.METAL),
            COAL_ORE = plain("coal_ore", class_2498.STONE), IRON_ORE = plain("iron_ore", class_2498.STONE),
            GOLD_ORE = plain("gold_ore", class_2498.STONE), DIAMOND_ORE = plain("diamond_ore", class_2498.STONE),
            DEEPSLATE_DIAMOND_ORE = plain("deepslate_diamond_ore", class_2498.STONE);
    public static final class_2248 WATER = reg("water", new Liquid(class_3610.WATER, class_3610.FLOWING_WATER)),
            LAVA = reg("lava", new Liquid(class_3610.LAVA, class_3610.FLOWING_LAVA));
    public static final class_2248 CHEST = reg("chest", new class_2281(wood())),
            BARREL = reg("barrel", new class_2248(wood()) {
                @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2595(pos, state, 27); }
            }),
            OAK_SIGN = reg("oak_sign", new class_2248(wood()) {
                @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2625(pos, state); }
            });
    public static final class_2248 OAK_DOOR = reg("oak_door", new class_2323(class_8177.OAK, wood())),
            IRON_DOOR = reg("iron_door", new class_2323(class_8177.IRON, s(class_2498.METAL))),
            OAK_TRAPDOOR = reg("oak_trapdoor", new class_2533(class_8177.OAK, wood())),
            IRON_TRAPDOOR = reg("iron_trapdoor", new class_2533(class_8177.IRON, s(class_2498.METAL))),
            OAK_FENCE_GATE = reg("oak_fence_gate", new class_2349(wood()));
    public static final class_2248 WHITE_BED = bed("white"), RED_BED = bed("red"), BLUE_BED = bed("blue");
    public static final class_2248 HOPPER = reg("hopper", new class_2377(s(class_2498.METAL))),
            DROPPER = reg("dropper", new class_2325(s(class_2498.STONE))),
            DISPENSER = reg("dispenser", new class_2315(s(class_2498.STONE))),
            PISTON = reg("piston", new class_2665(s(class_2498.STONE)));
    public static final class_2248 FIRE = reg("fire", new class_2358(s(class_2498.STONE)));
    public static final class_2248 WHEAT = reg("wheat", new class_2302(s(class_2498.CROP))),
            NETHER_WART = reg("nether_wart", new class_2421(s(class_2498.CROP))),
            COCOA = reg("cocoa", new class_2282(s(class_2498.field_11543)));

    static {
        // Tags are filled in code here and hold only these blocks; in the game, tag contents come
        // from data packs.
        class_6862.add(class_2960.method_60655("c", "ores"), COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE);
        class_6862.add(class_3481.field_16443.id(), WHITE_BED, RED_BED, BLUE_BED);
        class_6862.add(class_3481.field_15495.id(), OAK_DOOR, IRON_DOOR);
        class_6862.add(class_3481.field_15487.id(), OAK_TRAPDOOR, IRON_TRAPDOOR);
        class_6862.add(class_3481.field_25147.id(), OAK_FENCE_GATE);
    }

    private class_2246() {}

    private static class_4970.class_2251 s(class_2498 sounds) { return class_4970.class_2251.method_9637().method_9626(sounds); }
    private static class_4970.class_2251 wood() { return s(class_2498.field_11543).method_50013(); }
    private static class_2248 plain(String id, class_2498 sounds) { return reg(id, new class_2248(s(sounds))); }

    private static class_2248 bed(String color) {
        for (class_1767 c : class_1767.values()) if (c.method_7792().equals(color)) return reg(color + "_bed", new class_2244(c, wood()));
        throw new IllegalStateException(color);
    }

    private static <B extends class_2248> B reg(String id, B block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }

    private static final class Liquid extends class_2248 {
        static final class_2758 LEVEL = class_2758.of("level", 0, 15);
        private final class_3610 still, flowing;

        Liquid(class_3610 still, class_3610 flowing) {
            super(s(class_2498.STONE).method_22488());
            this.still = still;
            this.flowing = flowing;
        }

        @Override protected void addProperties(List<class_2769<?>> p) { p.add(LEVEL); }
        @Override protected class_3610 fluid(class_2680 state) { return state.method_11654(LEVEL) == 0 ? still : flowing; }
        @Override protected List<class_1799> drops(class_2680 state) { return new java.util.ArrayList<>(); }
    }
}
