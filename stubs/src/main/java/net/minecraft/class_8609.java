// Stand-in for the game's ServerCommonNetworkHandler: every packet to a client goes through send.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public abstract class class_8609 {
    protected final MinecraftServer server;
    /** What the client received, for tests to read. */
    public final List<class_2596<?>> sent = new ArrayList<>();

    protected class_8609(MinecraftServer server) { this.server = server; }

    public void method_14364(class_2596<?> packet) { method_52391(packet, null); }

    public void method_52391(class_2596<?> packet, class_7648 callbacks) {
        synchronized (sent) {
            sent.add(packet);
            if (sent.size() > 4096) sent.subList(0, 2048).clear();
        }
        String name = name();
        if (packet instanceof class_5904 t) MinecraftServer.print("[" + name + "|title] " + t.text().getString());
        else if (packet instanceof class_5903 t) MinecraftServer.print("[" + name + "|subtitle] " + t.text().getString());
    }

    protected abstract String name();

    public abstract void method_52396(class_2561 reason);
}
