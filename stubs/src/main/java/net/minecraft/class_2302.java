// Stand-in for the game's CropBlock (wheat): age 0..7, ripe at 7.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2302 extends class_2248 {
    public static final class_2758 AGE = class_2758.of("age", 0, 7);

    public class_2302(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.add(AGE); }

    public boolean method_9825(class_2680 state) { return state.method_11654(AGE) >= 7; }
    public class_2680 method_9828(int age) { return method_9564().method_11657(AGE, age); }

    @Override public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) { return stack("wheat_seeds", 1); }

    @Override protected List<class_1799> drops(class_2680 state) {
        List<class_1799> out = new ArrayList<>();
        if (method_9825(state)) out.add(stack("wheat", 1));
        // A fixed two seeds when ripe; the game's loot adds a random number of extra seeds.
        out.add(stack("wheat_seeds", method_9825(state) ? 2 : 1));
        return out;
    }
}
