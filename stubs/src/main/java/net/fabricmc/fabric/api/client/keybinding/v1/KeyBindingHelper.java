// Stand-in for the loader API's key binding registration; the client start reads the list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> BINDINGS = new CopyOnWriteArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) { BINDINGS.add(binding); return binding; }

    public static List<class_304> getKeyBindings() { return Collections.unmodifiableList(BINDINGS); }
}
