// Stand-in for the game's Block: properties, canonical states, behaviour hooks.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_2248 extends class_4970 implements class_1935 {
    public static final class_2361<class_2680> field_10651 = new class_2361<>();
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    private static final class_265 FULL = method_9541(0, 0, 0, 16, 16, 16);
    final List<class_2769<?>> props;
    private final Map<List<Object>, class_2680> table = new HashMap<>();
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        List<class_2769<?>> p = new ArrayList<>();
        addProperties(p);
        props = Collections.unmodifiableList(p);
        List<Object[]> combos = new ArrayList<>();
        combos.add(new Object[0]);
        for (class_2769<?> prop : props) {
            List<Object[]> next = new ArrayList<>();
            for (Object[] c : combos) for (Object v : prop.values()) {
                Object[] n = Arrays.copyOf(c, c.length + 1);
                n[c.length] = v;
                next.add(n);
            }
            combos = next;
        }
        for (Object[] c : combos) {
            class_2680 s = new class_2680(this, c);
            table.put(List.of(c), s);
            field_10651.add(s);
            if (defaultState == null) defaultState = s;
        }
    }

    protected void addProperties(List<class_2769<?>> props) {}
    protected final void setDefault(class_2680 state) { defaultState = state; }
    class_2680 state(Object[] values) { return table.get(List.of(values)); }

    public class_2680 method_9564() { return defaultState; }
    @Override protected MapCodec<? extends class_2248> method_53969() { return CODEC; }

    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_4970.class_2251.method_9637()));
    }

    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) { return FULL; }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {}
    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return null; }
    protected class_3610 fluid(class_2680 state) { return class_3610.EMPTY; }

    public class_2960 id() { return class_7923.field_41175.method_10221(this); }
    @Override public class_1792 method_8389() { return item(id()); }
    public class_5250 method_9518() { return class_2561.method_43471("block." + id().method_12836() + "." + id().method_12832()); }
    public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) { return new class_1799(this); }

    /**
     * Gives the block's own item, if it has one; the game reads drops from loot tables.
     */
    protected List<class_1799> drops(class_2680 state) {
        List<class_1799> out = new ArrayList<>();
        class_1799 s = new class_1799(this);
        if (!s.method_7960()) out.add(s);
        return out;
    }

    /**
     * World, position, block entity, entity and tool are all ignored, so tools and enchantments
     * change nothing here.
     */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 be, class_1297 entity, class_1799 tool) {
        return state.method_26204().drops(state);
    }

    /**
     * Spawns the item at the exact block centre and ignores the tile-drop game rule; the game adds
     * a small random offset and obeys that rule.
     */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.method_8608() || stack.method_7960()) return;
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    static class_1792 item(class_2960 id) {
        class_1792 air = class_1802.AIR, i = id == null ? null : class_7923.field_41178.method_10223(id);
        return i != null ? i : air;
    }

    static class_1799 stack(String id, int count) {
        class_1799 s = new class_1799(item(class_2960.method_60655("minecraft", id)));
        s.method_7939(count);
        return s;
    }

    /**
     * Only a redstone block directly beside counts as power; the game also counts wires, levers,
     * torches and power through solid blocks.
     */
    static boolean powered(class_1937 world, class_2338 pos) {
        for (class_2350 d : class_2350.values()) if (world.method_8320(pos.method_10093(d)).method_26204() == class_2246.REDSTONE_BLOCK) return true;
        return false;
    }

    static void toggleSound(class_1937 world, class_1297 by, class_2338 pos, boolean open, class_3414 openSound, class_3414 closeSound) {
        world.method_8396(null, pos, open ? openSound : closeSound, class_3419.field_15245, 1f, 1f);
        world.method_33596(by, open ? class_5712.field_28168 : class_5712.field_28169, pos);
    }

    static class_1269 toggle(class_1937 world, class_2338 pos, class_2680 state, class_1657 player, class_2746 open, class_3414 on, class_3414 off) {
        boolean o = !state.method_11654(open);
        world.method_8652(pos, state.method_11657(open, o), 10);
        toggleSound(world, player, pos, o, on, off);
        return class_1269.field_5812;
    }

    static void redstone(class_1937 world, class_2338 pos, class_2680 state, class_2746 open, class_2746 powered, class_3414 on, class_3414 off) {
        boolean p = powered(world, pos);
        if (p == state.method_11654(powered)) return;
        world.method_8652(pos, state.method_11657(powered, p).method_11657(open, p), 2);
        if (p != state.method_11654(open)) toggleSound(world, null, pos, p, on, off);
    }

    @Override public String toString() { return "Block{" + id() + "}"; }
}
