// Stand-in for the game's DataTracker (only its Builder is handed to entities).
package net.minecraft;

public class class_2945 {
    public static class class_9222 {}
}
