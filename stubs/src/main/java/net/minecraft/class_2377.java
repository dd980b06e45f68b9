// Stand-in for the game's HopperBlock (5 slots, facing down or sideways).
package net.minecraft;

import java.util.List;

public class class_2377 extends class_2248 {
    public static final class_2754<class_2350> field_11129 = class_2754.of("facing", class_2350.field_11033, class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);

    public class_2377(class_4970.class_2251 settings) { super(settings); }

    /**
     * No enabled property here, unlike the game's hopper block.
     */
    @Override protected void addProperties(List<class_2769<?>> p) { p.add(field_11129); }

    @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2614(pos, state); }
}
