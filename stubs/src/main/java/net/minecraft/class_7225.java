// Stand-in for the game's RegistryWrapper (only its WrapperLookup type is used).
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {}
}
