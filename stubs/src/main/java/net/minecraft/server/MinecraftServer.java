// Stand-in for the game's dedicated server: worlds, players, commands, 20 ticks a second, saved data.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.*;

public class MinecraftServer {
    /** Every printed line, for tests to read. */
    public static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());

    public static void print(String line) {
        String plain = line.replaceAll("\u00a7.", "");
        System.out.println(plain);
        synchronized (OUTPUT) {
            OUTPUT.add(plain);
            // Past 200000 lines the oldest 100000 are dropped, so a test that reads OUTPUT by
            // index cannot rely on a position staying put across that point.
            if (OUTPUT.size() > 200000) OUTPUT.subList(0, 100000).clear();
        }
    }

    private final Path runDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_2170 commands = new class_2170();
    private class_3324 players;
    private class_3312 userCache;
    private final Map<UUID, JsonObject> ops = new HashMap<>();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private volatile boolean running;
    private volatile int ticks;
    private Thread thread;

    public MinecraftServer(Path runDir) { this.runDir = runDir; }

    public void start() throws Exception {
        Files.createDirectories(runDir);
        Class.forName("net.minecraft.class_1802");
        // Only these three worlds are made, so no other dimension key finds a world.
        for (String name : new String[]{"overworld", "the_nether", "the_end"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", name));
            worlds.put(key, new class_3218(this, key));
        }
        players = new class_3324(this);
        userCache = new class_3312(runDir.resolve("usercache.json"));
        Path opsFile = runDir.resolve("ops.json");
        if (Files.exists(opsFile))
            for (var e : JsonParser.parseString(Files.readString(opsFile)).getAsJsonArray())
                ops.put(UUID.fromString(e.getAsJsonObject().get("uuid").getAsString()), e.getAsJsonObject());
        StandInLoader.invoke("main", ModInitializer.class, ModInitializer::onInitialize);
        StandInCommands.register(commands.method_9235());
        CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), new class_7157(), class_2170.class_5364.field_25420);
        running = true;
        thread = new Thread(this::loop, "Server thread");
        thread.start();
    }

    private void loop() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        print("Done! The server is ready.");
        while (running) {
            long next = System.nanoTime() + 50_000_000L;
            try {
                tick();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            long wait = next - System.nanoTime();
            if (wait > 0) try { Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L)); } catch (InterruptedException ignored) {}
        }
        for (class_3222 p : new ArrayList<>(players.method_14571())) p.field_13987.method_52396(class_2561.method_43470("Server closed"));
        for (class_3218 w : worlds.values()) w.method_17983().save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        print("Server stopped.");
        stopped.countDown();
    }

    private void tick() {
        Runnable task;
        // The whole queue is drained before the worlds tick, so a task that another task queues
        // still runs in this same tick.
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        for (class_3218 w : worlds.values()) {
            w.tick();
            for (class_1297 e : new ArrayList<>(w.entities)) if (!e.method_31481()) e.method_5773();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        ticks++;
    }

    public boolean isOnThread() { return Thread.currentThread() == thread; }
    public void execute(Runnable task) { tasks.add(task); }
    public boolean isRunning() { return running; }
    public void awaitStop() throws InterruptedException { stopped.await(); }

    /** Runs a console line as the server console (level 4). */
    public int console(String line) {
        return commands.method_44252(new class_2168(this, method_30002(), null, "Server", 4), line);
    }

    public void method_3747(boolean waitForShutdown) {
        running = false;
        if (waitForShutdown && !isOnThread()) try { stopped.await(); } catch (InterruptedException ignored) {}
    }

    public int getPermissionLevel(GameProfile profile) {
        JsonObject o = ops.get(profile.getId());
        return o == null ? 0 : o.get("level").getAsInt();
    }

    public void setOp(GameProfile profile, int level) throws Exception {
        if (level > 0) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", profile.getId().toString());
            o.addProperty("name", profile.getName());
            o.addProperty("level", level);
            ops.put(profile.getId(), o);
        } else ops.remove(profile.getId());
        JsonArray arr = new JsonArray();
        ops.values().forEach(arr::add);
        Files.writeString(runDir.resolve("ops.json"), new Gson().toJson(arr));
    }

    public class_3324 method_3760() { return players; }
    /**
     * This is the overworld, because it is put into the map first and the map keeps insertion
     * order.
     */
    public class_3218 method_30002() { return worlds.values().iterator().next(); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_2170 method_3734() { return commands; }
    public int method_3780() { return ticks; }
    public Path method_3831() { return runDir; }
    public class_3312 method_3793() { return userCache; }
}
