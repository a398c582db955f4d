// Stand-in for Mojang's DataFixerUpper.
package com.mojang.serialization;

public interface RecordBuilder<T> {
    RecordBuilder<T> add(String key, DataResult<T> value);

    DataResult<T> build(T prefix);

    abstract class AbstractStringBuilder<T, R> implements RecordBuilder<T> {
        private DataResult<R> builder;

        /**
         * The ops argument is not kept, unlike DataFixerUpper, whose builder stores it and returns
         * it from ops().
         */
        protected AbstractStringBuilder(DynamicOps<T> ops) {
            this.builder = DataResult.success(initBuilder());
        }

        protected abstract R initBuilder();

        protected abstract R append(String key, T value, R builder);

        protected abstract DataResult<T> build(R builder, T prefix);

        @Override
        public RecordBuilder<T> add(String key, DataResult<T> value) {
            builder = builder.apply2stable((b, v) -> append(key, v, b), value);
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            final var result = builder.flatMap(b -> build(b, prefix));
            builder = DataResult.success(initBuilder());
            return result;
        }
    }
}
