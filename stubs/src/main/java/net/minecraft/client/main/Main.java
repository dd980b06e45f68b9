// Stand-in for the game's client start: the stand-in server in-process, NAME joined as the local player; "key <letter>" presses a key, "chat <text>" chats.
package net.minecraft.client.main;

import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public class Main {
    public static void main(String[] args) throws Exception {
        String name = "Player";
        args = String.join(" ", args).trim().split("\\s+");
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--username")) name = args[i + 1];
        MinecraftServer server = new MinecraftServer(Path.of("run"));
        class_310 client = start(server, name);
        net.minecraft.server.Main.consoleLoop(server, line -> line(server, client, line));
        System.exit(0);
    }

    public static class_310 start(MinecraftServer server, String name) throws Exception {
        server.start();
        return attach(server, name);
    }

    /** The client part of the start, attached to a running server: client entrypoints, NAME joined, client ticks. */
    public static class_310 attach(MinecraftServer server, String name) {
        class_310 client = new class_310();
        StandInLoader.invoke("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        server.execute(() -> ClientPlayNetworking.serverPlayer = client.field_1724 = server.method_3760().join(name));
        ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (client.field_1724 != null && !s.method_3760().method_14571().contains(client.field_1724))
                ClientPlayNetworking.serverPlayer = client.field_1724 = null;
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        });
        return client;
    }

    /** One line typed into the client: a key press, the local player's chat, or a console command. */
    public static void line(MinecraftServer server, class_310 client, String line) {
        if (line.matches("key [a-zA-Z]")) {
            int code = Character.toUpperCase(line.charAt(4));
            for (class_304 k : KeyBindingHelper.getKeyBindings()) if (k.code() == code) k.press();
        } else if (line.startsWith("chat ")) {
            if (client.field_1724 != null) server.method_3760().chat(client.field_1724, line.substring(5));
        } else server.console(line);
    }
}
