// Stand-in for the game's BedBlock: a foot and a head part.
package net.minecraft;

import java.util.List;

public class class_2244 extends class_2248 {
    public static final class_2754<class_2350> field_11177 = class_2754.of("facing", class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2754<class_2742> field_9967 = class_2754.of("part", class_2742.values());

    /**
     * Unlike the game's bed, drops the color and lacks occupied.
     */
    public class_2244(class_1767 color, class_4970.class_2251 settings) {
        super(settings);
        setDefault(method_9564().method_11657(field_9967, class_2742.field_12557));
    }

    @Override protected void addProperties(List<class_2769<?>> p) { p.addAll(List.of(field_11177, field_9967)); }
}
