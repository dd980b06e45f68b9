// Stand-in for the game's DynamicRegistryManager: every registry by its key (made empty on first ask).
package net.minecraft;

public class class_5455 implements class_7225.class_7874 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        synchronized (class_2378.ALL) {
            class_2378<?> r = class_2378.ALL.get(key);
            return (class_2378<E>) (r != null ? r : new class_2378((class_5321) key));
        }
    }
}
