// Stand-in for the game's PistonBlock: a redstone block beside it pushes up to 12 blocks one step.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2665 extends class_2248 {
    public static final class_2746 EXTENDED = class_2746.of("extended");
    public static final class_2754<class_2350> FACING = class_2754.of("facing", class_2350.values());

    public class_2665(class_4970.class_2251 settings) {
        super(settings);
        setDefault(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(EXTENDED, FACING)); }

    public static boolean method_11484(class_2680 state, class_1937 world, class_2338 pos, class_2350 dir, boolean canBreak, class_2350 pistonDir) {
        if (pos.method_10264() < world.bottom() || pos.method_10264() >= world.top()) return false;
        class_2248 b = state.method_26204();
        if (state.method_26215()) return true;
        // Of the immovable blocks, only these two are checked; the game also refuses crying
        // obsidian.
        if (b == class_2246.OBSIDIAN || b == class_2246.BEDROCK) return false;
        if (b instanceof class_2665) return !state.method_11654(EXTENDED);
        return world.method_8321(pos) == null && b.createBlockEntity(pos, state) == null;
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        boolean p = powered(world, pos);
        if (p == state.method_11654(EXTENDED)) return;
        class_2350 f = state.method_11654(FACING);
        List<class_2338> line = new ArrayList<>();
        if (p) {
            class_2338 at = pos.method_10093(f);
            for (class_2680 s; !(s = world.method_8320(at)).method_26215(); at = at.method_10093(f)) {
                if (line.size() == 12 || !method_11484(s, world, at, f, true, f)) return;
                line.add(at);
            }
            if (at.method_10264() < world.bottom() || at.method_10264() >= world.top()) return;
        }
        world.method_8652(pos, state.method_11657(EXTENDED, p), 2);
        for (int i = line.size() - 1; i >= 0; i--) world.method_8652(line.get(i).method_10093(f), world.method_8320(line.get(i)), 3);
        // Air is left in front: no head or moving block is placed and the push is instant, unlike
        // the game's piston.
        if (!line.isEmpty()) world.method_8652(line.get(0), class_2246.field_10124.method_9564(), 3);
    }
}
