/*
 * Starts one shared server for all test classes and gives them ways to act on it: running console
 * lines, running any task on the server thread, waiting for ticks, and writing files. The run
 * directory is wiped before the first start, so each test session begins with an empty world and
 * config. Output is always read as the slice of MinecraftServer.OUTPUT added since the call began.
 */
package fr.gallalin.meytopia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;

/** Boots the stand-in server once (debug commands on), with the mod loaded from fabric.mod.json as the start does. */
public final class Harness {
    private Harness() {}

    private static MinecraftServer server;

    /**
     * synchronized, so that concurrent first calls start only one server.
     */
    public static synchronized MinecraftServer server() {
        if (server == null) {
            try {
                // Set before the server is built, which turns the debug commands on.
                System.setProperty("meytopia.debug", "true");
                Path run = Path.of("run");
                if (Files.exists(run)) try (Stream<Path> s = Files.walk(run)) {
                    // Reverse order deletes files before the directories that contain them.
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
                server = new MinecraftServer(run);
                server.start();
                // One tick has run before any test uses the server.
                ticks(1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs console lines on the server thread; returns what was printed meanwhile. */
    public static String run(String... lines) {
        return onServer(() -> {
            int from = MinecraftServer.OUTPUT.size();
            // Uses the field directly, since onServer has already called server().
            for (String l : lines) server.console(l);
            return String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size()));
        });
    }

    public static <T> T onServer(Supplier<T> task) {
        MinecraftServer s = server();
        CompletableFuture<T> f = new CompletableFuture<>();
        // The task's result or exception is handed back through the future.
        s.execute(() -> {
            try {
                f.complete(task.get());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        try {
            // A task that takes longer than 30 seconds makes the caller throw
            // IllegalStateException.
            return f.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until n more server ticks have run; returns what was printed meanwhile. */
    public static String ticks(int n) {
        MinecraftServer s = server();
        int from = MinecraftServer.OUTPUT.size();
        int until = s.method_3780() + n;
        // Polls the tick counter every 5 ms from the caller's thread. If this were called on the
        // server thread, the loop would block the ticks it waits for.
        while (s.method_3780() < until) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return onServer(() -> String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size())));
    }

    public static void write(Path file, String text) {
        try {
            // Creates any missing parent directories first.
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
