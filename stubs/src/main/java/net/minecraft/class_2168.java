// Stand-in for the game's ServerCommandSource: who runs a command, with which permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(class_2561.method_43470("A player is required to run this command here"));
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity, String name, int level) {
        this.server = server;
        this.world = world;
        this.entity = entity;
        this.name = name;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }
    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return world; }
    public String method_9214() { return name; }
    public class_243 method_9222() {
        return entity == null ? new class_243(0, class_3218.SPAWN_Y, 0) : new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 p) return p;
        throw NOT_PLAYER.create();
    }

    /**
     * broadcastToOps is ignored here; the game also relays such feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { send(feedback.get()); }
    /**
     * Errors go out uncoloured here; the game shows them in red.
     */
    public void method_9213(class_2561 error) { send(error); }

    private void send(class_2561 text) {
        if (entity instanceof class_1657 p) p.method_7353(text, false);
        else MinecraftServer.print(text.getString());
    }
}
