// Stand-in for the game's ServerWorld: a world of the server, with its saved data.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final int SPAWN_Y = 60;
    private final MinecraftServer server;
    private final class_26 persistent;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
        String path = key.method_29177().method_12832();
        Path dir = server.method_3831().resolve("world");
        // Puts the data of other dimensions under world/<path>/data, whereas the game uses DIM-1,
        // DIM1 or dimensions/<namespace>/<path>.
        persistent = new class_26(path.equals("overworld") ? dir.resolve("data") : dir.resolve(path).resolve("data"), method_30349());
    }

    public MinecraftServer method_8503() { return server; }
    public class_26 method_17983() { return persistent; }
    public class_2802 method_14178() { return method_8398(); }
}
