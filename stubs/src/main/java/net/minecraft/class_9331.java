// Stand-in for the game's DataComponentType: the key of one kind of item stack data.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    public class_9331(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
