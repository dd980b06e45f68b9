// Stand-in for the game's Entity: position, world, riding, ticking.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    protected final class_1299<?> type;
    protected class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yaw, pitch;
    protected class_243 velocity = class_243.field_1353;
    protected boolean sneaking, removed;
    protected class_1297 vehicle;
    protected final List<class_1297> passengers = new ArrayList<>();
    public boolean field_5960;
    public float field_6017;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        method_5693(new class_2945.class_9222());
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    public UUID method_5667() { return uuid; }
    public MinecraftServer method_5682() { return world instanceof class_3218 w ? w.method_8503() : null; }
    public class_1937 method_37908() { return world; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public boolean method_31746() { return true; }

    public boolean method_5804(class_1297 entity) {
        // The game's other mounting checks, such as whether the vehicle accepts the rider, are
        // skipped here.
        if (entity == this || vehicle == entity) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        class_243 at = entity.method_52533(this, null, 1f);
        // Position is set once on mounting, and tick does not keep the passenger on a moving
        // vehicle as the game does.
        method_5814(entity.x + at.field_1352, entity.y + at.field_1351, entity.z + at.field_1350);
        return true;
    }

    public void method_5848() {
        if (vehicle == null) return;
        class_1297 v = vehicle;
        vehicle = null;
        v.passengers.remove(this);
        if (this instanceof class_1309 l) {
            class_243 p = v.method_24829(l);
            method_5814(p.field_1352, p.field_1351, p.field_1350);
        }
    }

    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scaleFactor) {
        return class_243.field_1353;
    }

    public class_243 method_24829(class_1309 passenger) { return new class_243(x, y, z); }

    public void method_31472() {
        removed = true;
        for (class_1297 p : new ArrayList<>(passengers)) p.method_5848();
        method_5848();
        world.entities.remove(this);
    }

    public boolean method_31481() { return removed; }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public class_1923 method_31476() { return new class_1923(method_24515()); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_18799(class_243 v) { velocity = v; }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5773() {
        if (vehicle != null && vehicle.removed) method_5848();
    }

    /**
     * Always the type's translated name, while the game prefers a custom name when one is set.
     */
    public class_2561 method_5477() { return class_2561.method_43471(type.method_5882()); }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), (class_3218) world, this, method_5477().getString(), 0);
    }

    public boolean method_5687(int level) { return false; }
}
