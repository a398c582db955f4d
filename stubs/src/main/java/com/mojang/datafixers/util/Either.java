// Stand-in for Mojang's DataFixerUpper.
package com.mojang.datafixers.util;

import java.util.function.Function;

import org.jspecify.annotations.Nullable;

public final class Either<L, R> {
    private final @Nullable L left;
    private final @Nullable R right;

    private Either(@Nullable L left, @Nullable R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value);
    }

    public <T> T map(Function<? super L, ? extends T> onLeft, Function<? super R, ? extends T> onRight) {
        // A null left value goes to onRight; DataFixerUpper keeps the side.
        return left != null ? onLeft.apply(left) : onRight.apply(right);
    }
}
