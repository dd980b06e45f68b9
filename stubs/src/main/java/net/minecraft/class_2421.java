// Stand-in for the game's NetherWartBlock: age 0..3, ripe at 3.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2421 extends class_2248 {
    public static final class_2758 field_11306 = class_2758.of("age", 0, 3);

    public class_2421(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.add(field_11306); }

    @Override protected List<class_1799> drops(class_2680 state) {
        // Ripe gives a fixed 2; the game rolls 2–4.
        return new ArrayList<>(List.of(stack("nether_wart", state.method_11654(field_11306) >= 3 ? 2 : 1)));
    }
}
