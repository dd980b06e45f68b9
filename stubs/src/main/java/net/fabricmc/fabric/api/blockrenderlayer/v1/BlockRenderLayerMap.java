// Stand-in for the loader API's block render layer map (kept, nothing is rendered).
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    public final Map<class_2248, class_1921> layers = new ConcurrentHashMap<>();

    public void putBlock(class_2248 block, class_1921 layer) { layers.put(block, layer); }
}
