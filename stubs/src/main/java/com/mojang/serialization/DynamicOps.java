// Stand-in for Mojang's DataFixerUpper: the operations a codec uses on one data format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    <U> U convertTo(DynamicOps<U> outOps, T input);
    DataResult<Number> getNumberValue(T input);
    T createNumeric(Number value);
    /**
     * createByte through createDouble are abstract here, as are the list-merge, map-merge,
     * entries, list, byte-buffer and builder methods, while DataFixerUpper gives them defaults, so
     * each implementation must define them.
     */
    T createByte(byte value);
    T createShort(short value);
    T createInt(int value);
    T createLong(long value);
    T createFloat(float value);
    T createDouble(double value);
    DataResult<Boolean> getBooleanValue(T input);
    T createBoolean(boolean value);
    DataResult<String> getStringValue(T input);
    T createString(String value);
    DataResult<T> mergeToList(T list, T value);
    DataResult<T> mergeToList(T list, List<T> values);
    DataResult<T> mergeToMap(T map, T key, T value);
    DataResult<T> mergeToMap(T map, MapLike<T> values);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    DataResult<Consumer<BiConsumer<T, T>>> getMapEntries(T input);
    DataResult<MapLike<T>> getMap(T input);
    T createMap(Stream<Pair<T, T>> map);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Consumer<Consumer<T>>> getList(T input);
    T createList(Stream<T> input);
    DataResult<ByteBuffer> getByteBuffer(T input);
    T createByteList(ByteBuffer input);
    T remove(T input, String key);
    ListBuilder<T> listBuilder();
    RecordBuilder<T> mapBuilder();
    default T emptyList() {
        return createList(Stream.empty());
    }

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
            .map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
    }
}
