// Stand-in for the loader API's item transfer lookup.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.class_2350;

public final class ItemStorage {

    public static final BlockApiLookup<Object, class_2350> SIDED = new BlockApiLookup<>();
}
