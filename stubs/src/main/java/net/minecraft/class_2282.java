// Stand-in for the game's CocoaBlock: age 0..2, ripe at 2.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2282 extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2758 field_10779 = class_2758.of("age", 0, 2);

    public class_2282(class_4970.class_2251 settings) { super(settings); }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(field_10779, FACING)); }

    @Override public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) { return stack("cocoa_beans", 1); }

    @Override protected List<class_1799> drops(class_2680 state) {
        return new ArrayList<>(List.of(stack("cocoa_beans", state.method_11654(field_10779) >= 2 ? 3 : 1)));
    }
}
