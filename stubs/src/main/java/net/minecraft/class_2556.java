// Stand-in for the game's MessageType (only its Parameters are handed to chat events).
package net.minecraft;

public final class class_2556 {
    public record class_7602(String type) {}
}
