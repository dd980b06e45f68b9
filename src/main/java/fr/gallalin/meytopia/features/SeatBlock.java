/*
 * A half-height block that seats the player. On a server-side right-click it discards any empty
 * seat entities in the block, spawns a fresh SeatEntity and mounts the player on it; the client
 * only reports success. Sneaking or already riding players fall through to vanilla, and an
 * occupied seat ends the click without seating anyone.
 */
package fr.gallalin.meytopia.features;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** Chaise : clic droit pour s'asseoir sur une entité invisible. Dalle basse. */
public class SeatBlock extends class_2248 {

    /**
     * Decoding always builds the seat with colour field_7952, whatever the settings.
     */
    public static final MapCodec<SeatBlock> CODEC = method_54094(s -> new SeatBlock(class_1767.field_7952, s));
    /**
     * The box runs from 0 to 8 sixteenths in height, which is the lower half of the block.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 8, 16);

    public final class_1767 color;

    public SeatBlock(class_1767 color, class_4970.class_2251 settings) {
        super(settings);
        this.color = color;
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return SHAPE;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (player.method_5715() || player.method_5765()) {
            return class_1269.field_5811; // accroupi ou déjà monté : laissé au vanilla
        }
        if (world.method_8608()) return class_1269.field_5812;
        // Finds seat entities whose bounding boxes overlap this block's full cube.
        List<SeatEntity> seats = world.method_8390(SeatEntity.class, new class_238(pos), e -> true);
        for (SeatEntity s : seats) {
            // Leftover empty seats are discarded before spawning, so repeated clicks do not pile
            // up entities in one block.
            if (s.method_5782()) return class_1269.field_5812; // déjà occupée
            s.method_31472();
        }
        SeatEntity seat = new SeatEntity(world, pos);
        world.method_8649(seat);
        player.method_5804(seat);
        return class_1269.field_5812;
    }
}
