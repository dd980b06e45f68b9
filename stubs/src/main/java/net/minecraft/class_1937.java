// Stand-in for the game's World: chunks made on first use, block entities, entities, heard sounds and events.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    private static final class_5455 REGISTRIES = new class_5455();
    public final List<class_1297> entities = new ArrayList<>();
    public final List<Heard> heard = new ArrayList<>();
    private final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final class_5321<class_1937> key;
    private final class_2802 chunkManager = new class_2802(this);
    private final Object lighting = new Object();
    final class_2841<class_1959> biomes;

    public record Heard(Object what, class_2338 pos) {}

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
        class_2378<class_1959> reg = REGISTRIES.method_30530(class_7924.field_41236);
        class_1959 plains = class_1959.plains(reg);
        biomes = new class_2841<>(class_2361.of(reg), plains, class_2841.class_6563.BIOME);
    }

    public int bottom() { return -64; }
    public int top() { return 320; }
    public boolean method_8608() { return false; }
    public class_5321<class_1937> method_27983() { return key; }
    public class_5455 method_30349() { return REGISTRIES; }
    public Object method_22336() { return lighting; }
    public class_2802 method_8398() { return chunkManager; }
    class_2818 loadedChunk(int cx, int cz) { return chunks.get(class_1923.key(cx, cz)); }

    public class_2818 method_8500(class_2338 pos) {
        int cx = pos.method_10263() >> 4, cz = pos.method_10260() >> 4;
        return chunks.computeIfAbsent(class_1923.key(cx, cz), k -> new class_2818(this, new class_1923(cx, cz)));
    }

    @Override public class_2680 method_8320(class_2338 pos) { return method_8500(pos).getState(pos); }
    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < bottom() || pos.method_10264() >= top()) return false;
        class_2680 old = method_8500(pos).setState(pos, state);
        if (old == state) return false;
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            state.method_26204().method_9615(state, this, pos, old, false);
        }
        if (!blockEntities.containsKey(pos)) {
            class_2586 be = state.method_26204().createBlockEntity(pos, state);
            if (be != null) {
                be.world = this;
                blockEntities.put(pos, be);
            }
        }
        if ((flags & 2) != 0) {
            class_2626 packet = new class_2626(pos, state);
            // The update goes to every player entity in this world, whatever its distance, while
            // the game sends it to players watching the chunk.
            for (class_1297 e : new ArrayList<>(entities)) if (e instanceof class_3222 p && p.field_13987 != null) p.field_13987.method_14364(packet);
        }
        if ((flags & 1) != 0) for (class_2350 d : class_2350.values()) {
            class_2338 n = pos.method_10093(d);
            if (n.method_10264() < bottom() || n.method_10264() >= top() || loadedChunk(n.method_10263() >> 4, n.method_10260() >> 4) == null) continue;
            class_2680 ns = method_8320(n);
            ns.method_26204().method_9612(ns, this, n, state.method_26204(), pos, false);
        }
        return true;
    }

    /**
     * Sounds and game events are only logged in heard, never sent to players or listeners as in
     * the game.
     */
    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { hear(sound, pos); }
    public void method_33596(class_1297 entity, class_5712 event, class_2338 pos) { hear(event, pos); }

    private void hear(Object what, class_2338 pos) {
        synchronized (heard) {
            if (heard.size() >= 1024) heard.subList(0, 512).clear();
            heard.add(new Heard(what, pos));
        }
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities))
            if (type.isInstance(e) && box.method_1008(e.method_23317(), e.method_23318(), e.method_23321()) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /**
     * This is always true here, even for an entity already in the list, while the game refuses a
     * duplicate UUID.
     */
    public boolean method_8649(class_1297 entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void tick() {
        // Only class_2614 block entities still at their position tick here, while the game ticks
        // each block entity that has a ticker.
        for (class_2586 be : new ArrayList<>(blockEntities.values())) if (be instanceof class_2614 h && blockEntities.get(h.pos) == h) h.tick();
    }
}
