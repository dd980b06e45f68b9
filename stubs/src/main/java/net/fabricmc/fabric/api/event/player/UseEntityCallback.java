// Stand-in for the loader API's event for a player using an entity (first result other than pass wins).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>(ls -> (p, w, h, e, hit) -> {
        for (UseEntityCallback l : ls) {
            class_1269 r = l.interact(p, w, h, e, hit);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
