// Stand-in for the game's Explosion: the blocks it will destroy.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1927 {
    private final class_1937 field_9187;
    private final List<class_2338> affected;

    public class_1927(class_1937 world, double x, double y, double z, List<class_2338> affected) {
        this.field_9187 = world;
        this.affected = new ArrayList<>(affected);
    }

    public List<class_2338> method_8346() { return affected; }

    public void method_8350(boolean particles) {
        // This only sets each block to air, while the game also drops items.
        for (class_2338 pos : affected) field_9187.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
}
