// Stand-in for the game's StatusEffectInstance.
package net.minecraft;

public record class_1293(class_1291 method_5579, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
    public boolean method_48559() { return duration == -1; }
}
