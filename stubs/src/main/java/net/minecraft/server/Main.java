// Stand-in for the game's dedicated-server start: each line on standard input runs as a console command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("run"));
        server.start();
        consoleLoop(server, line -> server.console(line));
        System.exit(0);
    }

    /** Reads console lines until end of input or until the server stops, then waits for the stop. */
    public static void consoleLoop(MinecraftServer server, java.util.function.Consumer<String> onLine) throws Exception {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null && server.isRunning()) {
                    String l = line.trim();
                    if (l.isEmpty()) continue;
                    int tick = server.method_3780();
                    server.execute(() -> onLine.accept(l));
                    // One line per tick, as when typed: the tick's tasks run before the next line.
                    while (server.isRunning() && server.method_3780() < tick + 2) Thread.sleep(5);
                }
            } catch (Exception ignored) {}
            server.execute(() -> server.method_3747(false));
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        server.awaitStop();
    }
}
