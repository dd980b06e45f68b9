// Stand-in for the loader API's damage and death events (any false cancels).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {

    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(ls -> (e, src, amount) -> {
        for (AllowDamage l : ls) if (!l.allowDamage(e, src, amount)) return false;
        return true;
    });
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(ls -> (e, src, amount) -> {
        for (AllowDeath l : ls) if (!l.allowDeath(e, src, amount)) return false;
        return true;
    });

    public interface AllowDamage { boolean allowDamage(class_1309 entity, class_1282 source, float amount); }
    public interface AllowDeath { boolean allowDeath(class_1309 entity, class_1282 source, float amount); }
}
