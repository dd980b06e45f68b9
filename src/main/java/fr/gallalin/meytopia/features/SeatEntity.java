/*
 * A bare entity used as a chair mount. It has no tracked data and reads and writes no NBT. On the
 * server it removes itself once it has no passenger or the block at its position is no longer a
 * SeatBlock. Riders sit at its own origin, and on leaving they are placed at the centre of the
 * block it occupies.
 */
package fr.gallalin.meytopia.features;

import fr.gallalin.meytopia.MeytopiaUtilities;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_4048;

/** Entité transparente qui "transporte" le joueur assis sur une chaise. */
public class SeatEntity extends class_1297 {

    public SeatEntity(class_1299<? extends SeatEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    public SeatEntity(class_1937 world, class_2338 pos) {
        this(MeytopiaUtilities.SEAT_ENTITY, world);
        // Spawned at the block's horizontal centre, SEAT_HEIGHT above its base.
        this.method_5814(pos.method_10263() + 0.5, pos.method_10264() + MeytopiaUtilities.SEAT_HEIGHT, pos.method_10260() + 0.5);
    }

    /**
     * Nothing is stored, so a seat loaded from a save has no passenger and removes itself on its
     * first server tick.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) return;
        // Si la chaise a été cassée ou personne dessus : on se retire.
        if (!this.method_5782() || !(this.method_37908().method_8320(this.method_24515()).method_26204() instanceof SeatBlock)) {
            this.method_31472();
        }
    }

    @Override
    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scaleFactor) {
        // A zero attachment offset places the rider exactly at the entity's position.
        return class_243.field_1353;
    }

    @Override
    public class_243 method_24829(class_1309 passenger) {
        // For a seat block at (10, 64, -3), a rider is dismounted at (10.5, 64.5, -2.5).
        class_2338 p = this.method_24515();
        return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
    }
}
