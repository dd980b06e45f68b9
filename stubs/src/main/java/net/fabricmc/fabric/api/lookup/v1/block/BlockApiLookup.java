// Stand-in for the loader API's per-block API lookup.
package net.fabricmc.fabric.api.lookup.v1.block;

import net.minecraft.*;

public final class BlockApiLookup<A, C> {
    public A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context) {
        // No provider is registered here: plain containers are found as inventories.
        return null;
    }
}
