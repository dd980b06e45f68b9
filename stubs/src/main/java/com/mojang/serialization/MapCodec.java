// Stand-in for the serialization library's map codec: here a unit codec that always yields a freshly built value.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<T> {
    private final Supplier<T> value;

    private MapCodec(Supplier<T> value) { this.value = value; }

    public static <T> MapCodec<T> unit(Supplier<T> value) { return new MapCodec<>(value); }

    public T decode() { return value.get(); }
}
