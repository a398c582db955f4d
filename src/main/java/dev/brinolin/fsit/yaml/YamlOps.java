/*
 * Adapts SnakeYAML Engine node trees to DataFixerUpper's DynamicOps, so codecs can read and write
 * YAML Node values. A scalar's kind lives in its tag (null, str, bool, int, float or binary):
 * readers check the tag and return a DataResult error on a mismatch, and creators build
 * plain-style scalars with the matching tag. Merges build new mapping or sequence nodes, while the
 * two builders fill mutable ArrayList-backed nodes and then join them after a prefix. A node
 * tagged null stands for absence: getters turn it into Java null, and merges treat a null-tagged
 * prefix as empty. Error messages render the offending node with Yaml.serializeToBlock.
 */
package dev.brinolin.fsit.yaml;

import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.NumberLimits;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.ListBuilder;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;
import org.snakeyaml.engine.v2.common.FlowStyle;
import org.snakeyaml.engine.v2.common.ScalarStyle;
import org.snakeyaml.engine.v2.nodes.MappingNode;
import org.snakeyaml.engine.v2.nodes.Node;
import org.snakeyaml.engine.v2.nodes.NodeTuple;
import org.snakeyaml.engine.v2.nodes.ScalarNode;
import org.snakeyaml.engine.v2.nodes.SequenceNode;
import org.snakeyaml.engine.v2.nodes.Tag;

public final class YamlOps implements DynamicOps<Node> {

    /**
     * Shared singleton; the constructor is private, and both builders return this instance from
     * ops().
     */
    public static final YamlOps INSTANCE = new YamlOps();
    /**
     * empty() hands out this one node on every call, so it must not be changed.
     */
    private static final Node EMPTY = new ScalarNode(Tag.NULL, false, "null", ScalarStyle.PLAIN, Optional.empty(), Optional.empty());

    private YamlOps() {
    }

    @Override
    public Node empty() {
        return EMPTY;
    }

    @SuppressWarnings("java:S6208")
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, Node input) {
        // Mappings and sequences go to DynamicOps' convertMap and convertList, which walk the
        // children and call back into this method for each one.
        return switch (input) {
            case MappingNode mapping -> this.convertMap(outOps, mapping);
            case SequenceNode sequence -> this.convertList(outOps, sequence);
            case ScalarNode node -> {
                // Tags are compared by reference with the Tag constants, so a scalar whose tag is
                // an equal but separate Tag object falls through to the exception.
                Tag tag = node.getTag();
                if (tag == Tag.NULL) {
                    yield outOps.empty();
                } else if (tag == Tag.STR) {
                    yield outOps.createString(node.getValue());
                } else if (tag == Tag.BOOL) {
                    yield outOps.createBoolean(Boolean.parseBoolean(node.getValue()));
                } else if (tag == Tag.INT) {
                    // Gson's parser accepts the decimal text, and longValueExact throws
                    // ArithmeticException for a fraction or a value outside the long range.
                    BigDecimal decimal = NumberLimits.parseBigDecimal(node.getValue());
                    long l = decimal.longValueExact();
                    // Picks the narrowest type that holds the value: "-5" gives a byte; "300"
                    // casts to byte 44, which differs, so it gives a short; "70000" gives an int.
                    yield (byte) l == l ? outOps.createByte((byte) l) : (short) l == l ? outOps.createShort((short) l) : (int) l == l ? outOps.createInt((int) l) : outOps.createLong(l);
                } else if (tag == Tag.FLOAT) {
                    // Uses float when the value survives the round trip: "0.5" gives a float, but
                    // "0.1" differs from its float cast and stays a double.
                    double d = Double.parseDouble(node.getValue());
                    yield (float) d == d ? outOps.createFloat((float) d) : outOps.createDouble(d);
                } else if (tag == Tag.BINARY) {
                    // Base64.Decoder throws IllegalArgumentException on text that is not valid
                    // Base64.
                    yield outOps.createByteList(ByteBuffer.wrap(Base64.getDecoder().decode(node.getValue())));
                } else {
                    throw new IllegalArgumentException("Unexpected value: " + input);
                }
            }
            // Any other Node subtype is rejected.
            default -> throw new IllegalArgumentException("Unexpected value: " + input);
        };
    }

    @Override
    public DataResult<Number> getNumberValue(Node input) {
        // LazilyParsedNumber keeps the raw text and parses only when the caller asks for a
        // primitive. The error message is built by a supplier, so the node is serialized only if
        // someone reads the message.
        return input instanceof ScalarNode node && (node.getTag() == Tag.INT || node.getTag() == Tag.FLOAT) ? DataResult.success(new LazilyParsedNumber(node.getValue())) : DataResult.error(() -> "Not a number: " + Yaml.serializeToBlock(input));
    }

    @Override
    public Node createNumeric(Number value) {
        // Always tagged float, even for integral values: Integer 3 becomes "3" under the float
        // tag, and convertTo then reads it back as createFloat(3.0f).
        return new ScalarNode(Tag.FLOAT, value.toString(), ScalarStyle.PLAIN);
    }

    @Override
    public Node createByte(byte value) {
        // All the integer creators share the int tag and decimal text, so convertTo narrows by
        // value and not by the creating method; createLong(5) comes back as a byte.
        return new ScalarNode(Tag.INT, Byte.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public Node createShort(short value) {
        return new ScalarNode(Tag.INT, Short.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public Node createInt(int value) {
        return new ScalarNode(Tag.INT, Integer.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public Node createLong(long value) {
        return new ScalarNode(Tag.INT, Long.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public Node createFloat(float value) {
        // Float.toString output such as "1.0E10" parses back with Double.parseDouble in convertTo.
        return new ScalarNode(Tag.FLOAT, Float.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public Node createDouble(double value) {
        return new ScalarNode(Tag.FLOAT, Double.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Node input) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
        // under the bool tag reads as false.
        return input instanceof ScalarNode node && node.getTag() == Tag.BOOL ? DataResult.success(Boolean.parseBoolean(node.getValue())) : DataResult.error(() -> "Not a boolean: " + Yaml.serializeToBlock(input));
    }

    @Override
    public Node createBoolean(boolean value) {
        return new ScalarNode(Tag.BOOL, Boolean.toString(value), ScalarStyle.PLAIN);
    }

    @Override
    public DataResult<String> getStringValue(Node input) {
        // Scalars are not coerced: a "5" tagged int yields an error here, not the string "5".
        return input instanceof ScalarNode scalar && scalar.getTag() == Tag.STR ? DataResult.success(scalar.getValue()) : DataResult.error(() -> "Not a string: " + Yaml.serializeToBlock(input));
    }

    @Override
    public Node createString(String value) {
        return new ScalarNode(Tag.STR, value, ScalarStyle.PLAIN);
    }

    @Override
    public DataResult<Node> mergeToList(Node list, Node value) {
        if (list instanceof SequenceNode sequence) {
            // A sequence carrying the null tag counts as empty, and its items are dropped.
            if (list.getTag() == Tag.NULL) {
                return DataResult.success(this.createList(Stream.of(value)));
            } else {
                // Builds a new list of the existing items followed by value; the input node is
                // left as it was.
                return DataResult.success(this.createList(Stream.concat(sequence.getValue().stream(), Stream.of(value))));
            }
        } else if (list.getTag() != Tag.NULL) {
            // The unchanged list goes back as the partial result along with the error.
            return DataResult.error(() -> "mergeList called with not a list: " + Yaml.serializeToBlock(list), list);
        } else {
            // A null-tagged non-sequence, such as empty(), starts a fresh one-element list.
            return DataResult.success(this.createList(Stream.of(value)));
        }
    }

    @Override
    public DataResult<Node> mergeToList(Node list, List<Node> values) {
        if (list instanceof SequenceNode sequence) {
            // When nothing is added, the original node itself is returned, not a copy.
            if (values.isEmpty()) {
                if (list.getTag() == Tag.NULL) {
                    return DataResult.success(this.emptyList());
                } else {
                    return DataResult.success(list);
                }
            } else {
                // Existing items come first, then values in their given order.
                return DataResult.success(this.createList(Stream.concat(sequence.getValue().stream(), values.stream())));
            }
        } else if (list.getTag() != Tag.NULL) {
            return DataResult.error(() -> "mergeList called with not a list: " + Yaml.serializeToBlock(list), list);
        } else if (values.isEmpty()) {
            return DataResult.success(this.emptyList());
        } else {
            return DataResult.success(this.createList(values.stream()));
        }
    }

    @Override
    public DataResult<Node> mergeToMap(Node map, Node key, Node value) {
        if (map instanceof MappingNode mapping) {
            // The key check runs before the null-tag check, so a bad key fails even when the map
            // is null-tagged.
            if (!(key instanceof ScalarNode) || key.getTag() != Tag.STR) {
                return DataResult.error(() -> "key is not a string: " + Yaml.serializeToBlock(key), map);
            }

            if (map.getTag() == Tag.NULL) {
                return DataResult.success(this.createMap(Stream.of(Pair.of(key, value))));
            } else {
                // A key already present is not replaced; the new node then holds both tuples, with
                // the new one last.
                return DataResult.success(this.createMap(Stream.concat(mapping.getValue().stream().map(t -> Pair.of(t.getKeyNode(), t.getValueNode())), Stream.of(Pair.of(key, value)))));
            }
        } else if (map.getTag() != Tag.NULL) {
            return DataResult.error(() -> "mergeMap called with not a map: " + Yaml.serializeToBlock(map), map);
        } else if (!(key instanceof ScalarNode) || key.getTag() != Tag.STR) {
            return DataResult.error(() -> "key is not a string: " + Yaml.serializeToBlock(key), map);
        } else {
            return DataResult.success(this.createMap(Stream.of(Pair.of(key, value))));
        }
    }

    @Override
    public DataResult<Node> mergeToMap(Node map, MapLike<Node> values) {
        // Only one iterator is taken; it serves both the emptiness test and the loop below.
        var valuesIterator = values.entries().iterator();
        if (map instanceof MappingNode mapping) {
            if (!valuesIterator.hasNext()) {
                if (map.getTag() == Tag.NULL) {
                    return DataResult.success(this.emptyMap());
                } else {
                    return DataResult.success(map);
                }
            }

            // output collects entries with string keys, and missed holds the rendered text of
            // every rejected key.
            var output = new ArrayList<Pair<Node, Node>>();
            var missed = new ArrayList<String>();

            while (valuesIterator.hasNext()) {
                var entry = valuesIterator.next();

                var key = entry.getFirst();
                if (!(key instanceof ScalarNode) || key.getTag() != Tag.STR) {
                    missed.add(Yaml.serializeToBlock(key));
                } else {
                    output.add(entry);
                }
            }

            // Valid entries are still merged, so the error below carries a usable partial map that
            // lacks only the rejected keys.
            var outputMap = this.createMap(Stream.concat(mapping.getValue().stream().map(t -> Pair.of(t.getKeyNode(), t.getValueNode())), output.stream()));
            if (!missed.isEmpty()) {
                return DataResult.error(() -> "some keys are not strings: " + missed, outputMap);
            }
            return DataResult.success(outputMap);
        } else if (map.getTag() != Tag.NULL) {
            return DataResult.error(() -> "mergeMap called with not a map: " + Yaml.serializeToBlock(map), map);
        } else if (!valuesIterator.hasNext()) {
            return DataResult.success(this.emptyMap());
        } else {
            // Calls entries() again for a fresh stream, since the iterator's hasNext may already
            // have pulled from the first one.
            return DataResult.success(this.createMap(values.entries()));
        }
    }

    @Override
    public DataResult<Stream<Pair<Node, Node>>> getMapValues(Node input) {
        if (input instanceof MappingNode mapping) {
            // Null-tagged values become Java null so that codecs see them as absent; keys pass
            // through unchanged.
            return DataResult.success(mapping.getValue().stream().map(entry -> Pair.of(entry.getKeyNode(), entry.getValueNode().getTag() == Tag.NULL ? null : entry.getValueNode())));
        } else {
            return DataResult.error(() -> "Not a YAML map: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public DataResult<Consumer<BiConsumer<Node, @Nullable Node>>> getMapEntries(Node input) {
        if (input instanceof MappingNode mapping) {
            // The consumer walks the mapping's tuple list only when it is invoked, not when this
            // result is created.
            return DataResult.success(c -> {
                for (var entry : mapping.getValue()) {
                    c.accept(entry.getKeyNode(), entry.getValueNode().getTag() == Tag.NULL ? null : entry.getValueNode());
                }
            });
        } else {
            return DataResult.error(() -> "Not a YAML mapping: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public DataResult<MapLike<@Nullable Node>> getMap(Node input) {
        if (input instanceof MappingNode mapping) {
            // Collected once, when getMap is called; lookups by Node then rely on the key node's
            // equals and hashCode.
            var map = mapping.getValue().stream().collect(Collectors.toMap(NodeTuple::getKeyNode, NodeTuple::getValueNode));

            return DataResult.success(new MapLike<>() {
                @Override
                public @Nullable Node get(Node key) {
                    var node = map.get(key);
                    if (node != null && node.getTag() != Tag.NULL) {
                        return node;
                    } else {
                        return null;
                    }
                }

                @Override
                public @Nullable Node get(String key) {
                    // Scans every entry and matches any scalar key by its text, whatever its tag,
                    // so a key tagged int with text "5" matches "5".
                    for (var entry : map.entrySet()) {
                        if (entry.getKey() instanceof ScalarNode scalar && scalar.getValue().equals(key)) {
                            return entry.getValue().getTag() == Tag.NULL ? null : entry.getValue();
                        }
                    }
                    return null;
                }

                @Override
                public Stream<Pair<Node, Node>> entries() {
                    // Unlike get, entries returns null-tagged values as they are. The collected
                    // map promises no order, so the entries need not follow document order.
                    return map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
                }

                @Override
                public String toString() {
                    return "MapLike[" + Yaml.serializeToBlock(mapping) + "]";
                }
            });
        } else {
            return DataResult.error(() -> "Not a YAML mapping: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public Node createMap(Stream<Pair<Node, Node>> map) {
        // Stream.toList yields an unmodifiable list, so the tuple list of this node cannot be
        // added to later; the builders start from their own ArrayList instead.
        return new MappingNode(Tag.MAP, map.map(e -> new NodeTuple(e.getFirst(), e.getSecond())).toList(), FlowStyle.AUTO);
    }

    @Override
    public DataResult<Stream<Node>> getStream(Node input) {
        if (input instanceof SequenceNode sequence) {
            // Null-tagged items become null elements, matching getList.
            return DataResult.success(sequence.getValue().stream().map(e -> {
                if (e.getTag() == Tag.NULL) {
                    return null;
                } else {
                    return e;
                }
            }));
        } else {
            return DataResult.error(() -> "Not a YAML sequence: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public DataResult<Consumer<Consumer<@Nullable Node>>> getList(Node input) {
        if (input instanceof SequenceNode sequence) {
            return DataResult.success(c -> {
                for (var node : sequence.getValue()) {
                    c.accept(node.getTag() == Tag.NULL ? null : node);
                }
            });
        } else {
            return DataResult.error(() -> "Not a YAML sequence: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public Node createList(Stream<Node> input) {
        // The item list is unmodifiable, for the same reason as in createMap.
        return new SequenceNode(Tag.SEQ, input.toList(), FlowStyle.AUTO);
    }

    @Override
    public DataResult<ByteBuffer> getByteBuffer(Node input) {
        if (input instanceof ScalarNode scalar && input.getTag() == Tag.BINARY) {
            // Invalid Base64 throws IllegalArgumentException here instead of producing a
            // DataResult error.
            return DataResult.success(ByteBuffer.wrap(Base64.getDecoder().decode(scalar.getValue())));
        } else {
            return DataResult.error(() -> "Not a YAML binary: " + Yaml.serializeToBlock(input));
        }
    }

    @Override
    public Node createByteList(ByteBuffer input) {
        // Encodes the buffer's whole backing array via array(), so the buffer must be array-backed
        // and writable; a buffer from ByteBuffer.wrap, as getByteBuffer returns, meets this.
        return new ScalarNode(Tag.BINARY, Base64.getEncoder().encodeToString(input.array()), ScalarStyle.PLAIN);
    }

    @Override
    public Node remove(Node input, String key) {
        if (input instanceof MappingNode mapping) {
            // Drops every tuple whose key is a scalar with this text, duplicates included, and
            // builds a new map from the rest.
            return this.createMap(mapping.getValue().stream()
                .filter(t -> !(t.getKeyNode() instanceof ScalarNode scalar && scalar.getValue().equals(key)))
                .map(e -> Pair.of(e.getKeyNode(), e.getValueNode()))
            );
        } else {
            // Anything that is not a mapping is returned unchanged.
            return input;
        }
    }

    @Override
    public String toString() {
        return "YAML";
    }

    @Override
    public ListBuilder<Node> listBuilder() {
        return new SequenceBuilder();
    }

    @Override
    public RecordBuilder<Node> mapBuilder() {
        return new MappingBuilder();
    }

    private static final class SequenceBuilder implements ListBuilder<Node> {

        /**
         * Holds a SequenceNode over a mutable ArrayList inside a DataResult: adds change that list
         * in place, and errors build up in the DataResult while the partial list is kept.
         */
        private DataResult<SequenceNode> builder = DataResult.success(new SequenceNode(Tag.SEQ, new ArrayList<>(), FlowStyle.AUTO), Lifecycle.stable());

        @Override
        public DynamicOps<Node> ops() {
            return YamlOps.INSTANCE;
        }

        @Override
        public DataResult<Node> build(Node prefix) {
            var result = this.builder.flatMap(b -> {
                if (prefix instanceof SequenceNode sequence) {
                    if (prefix.getTag() != Tag.NULL) {
                        // Prefix items come first, then the built ones, in a new node.
                        return DataResult.success(new SequenceNode(Tag.SEQ, Stream.concat(sequence.getValue().stream(), b.getValue().stream()).toList(), FlowStyle.AUTO), Lifecycle.stable());
                    } else {
                        return DataResult.success(b, Lifecycle.stable());
                    }
                } else if (prefix.getTag() != Tag.NULL) {
                    // Fails with the prefix as the partial result, and the collected items are
                    // dropped.
                    return DataResult.error(() -> "Cannot append a list to not a list:" + Yaml.serializeToBlock(prefix), prefix);
                } else {
                    return DataResult.success(b, Lifecycle.stable());
                }
            });

            // Resets to a fresh list, so a later build does not repeat earlier items and later
            // adds cannot change the node just returned.
            this.builder = DataResult.success(new SequenceNode(Tag.SEQ, new ArrayList<>(), FlowStyle.AUTO));
            return result;
        }

        @Override
        public ListBuilder<Node> add(Node value) {
            this.builder = this.builder.map(b -> {
                b.getValue().add(value);
                return b;
            });

            return this;
        }

        @Override
        public ListBuilder<Node> add(DataResult<Node> value) {
            // apply2stable combines the two results: if value is an error, the builder takes on
            // that error and keeps its partial list.
            this.builder = this.builder.apply2stable((b, node) -> {
                b.getValue().add(node);
                return b;
            }, value);

            return this;
        }

        @Override
        public ListBuilder<Node> withErrorsFrom(DataResult<?> result) {
            // Keeps the current sequence as the value but takes on any error from result.
            this.builder = this.builder.flatMap(r -> result.map(o -> r));
            return this;
        }

        @Override
        public ListBuilder<Node> mapError(UnaryOperator<String> onError) {
            this.builder = this.builder.mapError(onError);
            return this;
        }
    }

    /**
     * AbstractStringBuilder carries the DataResult plumbing and string keys; this class supplies a
     * mutable MappingNode and the join with a prefix.
     */
    private static final class MappingBuilder extends RecordBuilder.AbstractStringBuilder<Node, MappingNode> {
        private MappingBuilder() {
            super(YamlOps.INSTANCE);
        }

        @Override
        protected MappingNode append(String key, Node value, MappingNode builder) {
            // Each key is wrapped in a plain string-tagged scalar, so getStringValue and
            // mergeToMap accept it; a repeated key adds a second tuple.
            builder.getValue().add(new NodeTuple(new ScalarNode(Tag.STR, key, ScalarStyle.PLAIN), value));
            return builder;
        }

        @Override
        protected MappingNode initBuilder() {
            return new MappingNode(Tag.MAP, new ArrayList<>(), FlowStyle.AUTO);
        }

        @Override
        protected DataResult<Node> build(MappingNode builder, Node prefix) {
            // The null tag is checked first, so a null-tagged MappingNode prefix is dropped and
            // the built node is returned as it is.
            if (prefix.getTag() == Tag.NULL) {
                return DataResult.success(builder);
            } else if (prefix instanceof MappingNode mapping) {
                // Prefix tuples come first, then the built ones; duplicate keys are kept.
                return DataResult.success(new MappingNode(Tag.MAP, Stream.concat(mapping.getValue().stream(), builder.getValue().stream()).toList(), FlowStyle.AUTO));
            } else {
                return DataResult.error(() -> "mergeToMap called with not a map: " + Yaml.serializeToBlock(prefix), prefix);
            }
        }
    }
}
