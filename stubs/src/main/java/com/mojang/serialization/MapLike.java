// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

public interface MapLike<T> {
    @Nullable T get(T key);

    @Nullable T get(String key);

    Stream<Pair<T, T>> entries();
}
