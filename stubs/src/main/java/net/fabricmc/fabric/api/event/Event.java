// Stand-in for the loader API's event: listeners in registration order behind one invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerOverListeners) { invoker = invokerOverListeners.apply(listeners); }

    public void register(T listener) { listeners.add(Objects.requireNonNull(listener)); }

    public T invoker() { return invoker; }
}
