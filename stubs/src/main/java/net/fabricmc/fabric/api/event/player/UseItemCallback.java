// Stand-in for the loader API's event for a player using the held item (first result other than pass wins).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseItemCallback {
    Event<UseItemCallback> EVENT = new Event<>(ls -> (p, w, h) -> {
        for (UseItemCallback l : ls) {
            class_1271<class_1799> r = l.interact(p, w, h);
            if (r.method_5467() != class_1269.field_5811) return r;
        }
        return class_1271.method_22430(p.method_5998(h));
    });

    class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}
