// Stand-in for the game's BlockItem: an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public class_2248 method_7711() { return block; }

    @Override public String method_7876() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id == null || !id.equals(class_7923.field_41178.method_10221(this)) ? super.method_7876() : "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_1269 method_7712(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_2680 here = world.method_8320(pos);
        // Only air or a spot holding fluid takes the block, in its default state, while the game
        // checks whether the block can be replaced and asks for its placement state.
        if (!here.method_26215() && here.method_26227().method_15769()) return class_1269.field_5814;
        world.method_8652(pos, block.method_9564(), 3);
        if (!(ctx.method_8036() instanceof class_3222 p && p.field_13974.method_14257() == class_1934.field_9220)) ctx.getStack().method_7934(1);
        return class_1269.field_5812;
    }
}
