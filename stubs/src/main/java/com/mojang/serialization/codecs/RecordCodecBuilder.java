// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function11;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        final var record = builder.apply(new Instance<>()).codec;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
                return record.encode(input, ops, ops.mapBuilder()).build(prefix);
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> record.decode(ops, map));
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                var builder = prefix;
                for (final var field : fields) {
                    builder = ((RecordCodecBuilder<O, Object>) field).codec.encode(((RecordCodecBuilder<O, Object>) field).getter.apply(input), ops, builder);
                }
                return builder;
            }

            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<Object[]> values = DataResult.success(new Object[fields.size()]);
                for (int i = 0; i < fields.size(); i++) {
                    final int index = i;
                    values = values.apply2stable((array, value) -> {
                        array[index] = value;
                        return array;
                    }, fields.get(i).codec.decode(ops, input).map(Object.class::cast));
                }
                return values.map(constructor);
            }
        });
    }

    public static final class Instance<O> {
        @SafeVarargs
        public final Products<O> group(RecordCodecBuilder<O, ?>... fields) {
            return new Products<>(List.of(fields));
        }
    }

    @SuppressWarnings("unchecked")
    public record Products<O>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * Only groups of one or eleven fields can be applied here, while DataFixerUpper has an
         * apply for each group size it offers.
         */
        public <F1> RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
            return combine(fields, a -> function.apply((F1) a[0]));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11> RecordCodecBuilder<O, O> apply(Instance<O> instance,
                Function11<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, O> function) {
            return combine(fields, a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5],
                (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10]));
        }
    }
}
