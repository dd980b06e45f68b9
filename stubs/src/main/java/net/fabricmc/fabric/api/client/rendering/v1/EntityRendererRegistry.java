// Stand-in for the loader API's entity renderer registration (kept, nothing is rendered).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.*;

public final class EntityRendererRegistry {
    public static final Map<class_1299<?>, class_5617<?>> FACTORIES = new ConcurrentHashMap<>();

    public static <T extends class_1297> void register(class_1299<? extends T> type, class_5617<T> factory) { FACTORIES.put(type, factory); }
}
