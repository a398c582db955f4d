// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.jspecify.annotations.Nullable;

public final class DataResult<R> {
    private final Optional<R> value;
    private final @Nullable Supplier<String> error;

    private DataResult(Optional<R> value, @Nullable Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result), null);
    }

    public static <R> DataResult<R> success(R result, Lifecycle lifecycle) {
        // Drops the lifecycle, which DataFixerUpper stores on the result.
        return success(result);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(Optional.empty(), message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(Optional.of(partialResult), message);
    }

    public Optional<R> result() {
        return error == null ? value : Optional.empty();
    }

    public Optional<R> resultOrPartial() {
        return value;
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.get());
        return value.orElseThrow();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return new DataResult<>(value.map(function), error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (value.isEmpty()) return new DataResult<>(Optional.empty(), error);
        final DataResult<T> next = function.apply(value.get());
        return new DataResult<>(next.value, join(error, next.error));
    }

    public <R2, S> DataResult<S> apply2stable(BiFunction<R, R2, S> function, DataResult<R2> second) {
        final Optional<S> both = value.isPresent() && second.value.isPresent()
            ? Optional.of(function.apply(value.get(), second.value.get())) : Optional.empty();
        return new DataResult<>(both, join(error, second.error));
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        final var message = error;
        return message == null ? this : new DataResult<>(value, () -> function.apply(message.get()));
    }

    private static @Nullable Supplier<String> join(@Nullable Supplier<String> first, @Nullable Supplier<String> second) {
        if (first == null) return second;
        return second == null ? first : () -> first.get() + "; " + second.get();
    }
}
