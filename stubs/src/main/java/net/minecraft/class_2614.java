// Stand-in for the game's HopperBlockEntity: every 8 ticks pushes one item forward and pulls one from above.
package net.minecraft;

public class class_2614 extends class_2595 implements class_2615 {
    private int cooldown;

    public class_2614(class_2338 pos, class_2680 state) { super(pos, state, 5); }

    @Override public double method_11266() { return pos.method_10263() + 0.5; }
    @Override public double method_11264() { return pos.method_10264() + 0.5; }
    @Override public double method_11265() { return pos.method_10260() + 0.5; }

    void tick() {
        if (--cooldown > 0) return;
        cooldown = method_11258(world, pos, this) | method_11241(world, this) ? 8 : 0;
    }

    public static boolean method_11258(class_1937 world, class_2338 pos, class_2614 hopper) {
        class_2680 state = world.method_8320(pos);
        if (!state.method_28498(class_2377.field_11129)) return false;
        // Only a block entity can be the target, while the game's hopper can also fill a storage
        // minecart in front.
        return world.method_8321(pos.method_10093(state.method_11654(class_2377.field_11129))) instanceof class_1263 target && moveOne(hopper, target);
    }

    public static boolean method_11241(class_1937 world, class_2615 hopper) {
        class_2338 above = class_2338.method_49637(hopper.method_11266(), hopper.method_11264() + 1.0, hopper.method_11265());
        // Item entities above are never picked up here, unlike the game's hopper.
        return world.method_8321(above) instanceof class_1263 source && moveOne(source, hopper);
    }

    static boolean moveOne(class_1263 from, class_1263 to) {
        for (int i = 0; i < from.method_5439(); i++) {
            class_1799 s = from.method_5438(i);
            if (s.method_7960()) continue;
            for (int j = 0; j < to.method_5439(); j++) {
                class_1799 t = to.method_5438(j);
                if (t.method_7960()) {
                    class_1799 one = s.method_7972();
                    one.method_7939(1);
                    to.method_5447(j, one);
                } else if (class_1799.method_7984(t, s) && t.method_7947() < t.method_7914()) {
                    t.method_7939(t.method_7947() + 1);
                } else continue;
                s.method_7934(1);
                if (s.method_7960()) from.method_5447(i, class_1799.field_8037);
                return true;
            }
        }
        return false;
    }
}
