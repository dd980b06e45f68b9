// Stand-in for the game's ChunkDeltaUpdateS2CPacket: several blocks changed at once.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class class_2637 implements class_2596<Object> {
    private final Map<class_2338, class_2680> updates;

    public class_2637(Map<class_2338, class_2680> updates) { this.updates = new LinkedHashMap<>(updates); }

    public void method_30621(BiConsumer<class_2338, class_2680> visitor) { updates.forEach(visitor); }
}
