// Stand-in for the serialization library's map codec: here a unit codec over a factory (nothing here decodes).
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<T> {
    private MapCodec() {}

    public static <T> MapCodec<T> unit(Supplier<T> value) { return new MapCodec<>(); }
}
