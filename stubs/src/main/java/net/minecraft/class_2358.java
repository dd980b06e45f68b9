// Stand-in for the game's FireBlock: when placed, it burns each burnable neighbour (no age, no randomness).
package net.minecraft;

public class class_2358 extends class_2248 {
    public class_2358(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        for (class_2350 d : class_2350.values()) method_10196(world, pos.method_10093(d), 300, null, 0);
    }

    private void method_10196(class_1937 world, class_2338 pos, int spreadFactor, class_5819 random, int currentAge) {
        if (world.method_8320(pos).method_26204().settings.burnable) world.method_8652(pos, method_9564(), 3);
    }
}
