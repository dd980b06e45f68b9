// Stand-in for the loader API's fake player: a server player with no client, one per world and profile.
package net.fabricmc.fabric.api.entity;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FakePlayer extends class_3222 {
    private record Key(class_3218 world, GameProfile profile) {}

    private static final Map<Key, FakePlayer> CACHE = new ConcurrentHashMap<>();

    public static FakePlayer get(class_3218 world, GameProfile profile) {
        return CACHE.computeIfAbsent(new Key(world, profile), k -> new FakePlayer(world, profile));
    }

    protected FakePlayer(class_3218 world, GameProfile profile) { super(world.method_8503(), world, profile); }
}
