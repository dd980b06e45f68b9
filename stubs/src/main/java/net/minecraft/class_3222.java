// Stand-in for the game's ServerPlayerEntity: a player on the server, with its network handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 field_13987;
    public final class_3225 field_13974;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.field_13974 = new class_3225(this);
        this.field_13987 = new class_3244(server, this);
    }

    @Override public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) world; }
    @Override public boolean method_7325() { return field_13974.method_14257() == class_1934.field_9219; }
    @Override public boolean method_5687(int level) { return server.getPermissionLevel(profile) >= level; }

    @Override
    public class_2168 method_5671() {
        return new class_2168(server, method_51469(), this, profile.getName(), server.getPermissionLevel(profile));
    }

    public boolean method_7336(class_1934 mode) {
        if (field_13974.method_14257() == mode) return false;
        field_13974.setGameMode(mode);
        abilities.field_7478 = mode.isCreativeLike();
        if (!abilities.field_7478) abilities.field_7479 = false;
        return true;
    }

    /** A chat or action-bar message as the client receives it, text styles (click events) included. */
    public record Message(class_2561 text, boolean overlay) implements class_2596<Object> {}

    @Override
    public void method_7353(class_2561 text, boolean overlay) {
        field_13987.method_14364(new Message(text, overlay));
        super.method_7353(text, overlay);
    }

    /**
     * Does nothing here, where the game sends the sound to this player's client.
     */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_5848();
        if (target != world) {
            world.entities.remove(this);
            world = target;
            target.method_8649(this);
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Respawns at once at the overworld spawn and keeps this same entity, passing it as both the
     * old and the new player, whereas the game waits for the client's respawn request and builds a
     * new player entity.
     */
    @Override
    protected void method_6078(class_1282 source) {
        MinecraftServer.print(profile.getName() + " died");
        health = method_6063();
        effects.clear();
        method_14251(server.method_30002(), 0.5, class_3218.SPAWN_Y, 0.5, 0, 0);
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(this, this, false);
    }
}
