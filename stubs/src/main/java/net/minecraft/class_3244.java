// Stand-in for the game's ServerPlayNetworkHandler: one joined player's connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 extends class_8609 {
    public final class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        super(server);
        this.field_14140 = player;
    }

    @Override protected String name() { return field_14140.method_7334().getName(); }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_14251(field_14140.method_51469(), x, y, z, yaw, pitch);
    }

    /** Kick: the reason is printed and the player leaves. */
    @Override
    public void method_52396(class_2561 reason) {
        MinecraftServer.print("[" + name() + "|kick] " + reason.getString().replace("\n", " | "));
        server.method_3760().remove(field_14140);
    }
}
