/*
 * Tests YamlOps, the DynamicOps over snakeyaml-engine nodes that the config codec uses, together
 * with the Yaml compose and block-serialize helpers. Scalar conversion is observed through a proxy
 * DynamicOps that hands back its arguments, and failed merges and builds are checked both for
 * their missing result and for the partial value they keep.
 */
package dev.brinolin.fsit.yaml;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import dev.brinolin.fsit.config.ConfigData;

import java.lang.reflect.Proxy;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.snakeyaml.engine.v2.common.ScalarStyle;
import org.snakeyaml.engine.v2.nodes.Node;
import org.snakeyaml.engine.v2.nodes.ScalarNode;
import org.snakeyaml.engine.v2.nodes.Tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class YamlOpsTest {
    private static final YamlOps OPS = YamlOps.INSTANCE;
    // Its values are what its create methods are handed, so a conversion shows which one it called.
    @SuppressWarnings("unchecked")
    private static final DynamicOps<Object> JAVA = (DynamicOps<Object>) Proxy.newProxyInstance(YamlOpsTest.class.getClassLoader(),
        new Class<?>[] {DynamicOps.class}, (proxy, method, args) -> method.getName().equals("empty") ? "empty" : args[0]);

    /**
     * Wraps the text in a plain scalar of the given tag, so the boxed type of the result shows
     * which create method convertTo picked.
     */
    private static Object convert(Tag tag, String value) {
        return OPS.convertTo(JAVA, new ScalarNode(tag, value, ScalarStyle.PLAIN));
    }

    /**
     * Uses resultOrPartial so a failed merge still shows the node it kept; it throws only when
     * there is no value at all.
     */
    private static String text(DataResult<Node> result) {
        return Yaml.serializeToBlock(result.resultOrPartial().orElseThrow());
    }

    @Test
    void aConfigRoundTripsThroughYaml() {
        // Parses a config that differs from DEFAULT, encodes it, serializes to block YAML and
        // parses that text again; both parsed configs must be equal.
        final var config = ConfigData.CODEC.parse(OPS, Yaml.compose("seats_trait: static\nblock_interaction_ids: [stone, '#logs']\n"
            + "sneak_minimum_pitch: -90\nriding_teleport_mode: carry\ncommands: {root: sit}")).getOrThrow();
        assertNotEquals(ConfigData.DEFAULT, config);
        final var yaml = Yaml.serializeToBlock(ConfigData.CODEC.encodeStart(OPS, config).getOrThrow());
        assertEquals(config, ConfigData.CODEC.parse(OPS, Yaml.compose(yaml)).getOrThrow());
    }

    @Test
    void scalarsConvertByTagToTheNarrowestNumber() {
        // Integers come back in the smallest type that holds them: 100 fits a byte, 300 a short,
        // 70000 an int, and 3000000000 only a long.
        assertEquals((byte) 100, convert(Tag.INT, "100"));
        assertEquals((short) 300, convert(Tag.INT, "300"));
        assertEquals(70000, convert(Tag.INT, "70000"));
        assertEquals(3000000000L, convert(Tag.INT, "3000000000"));
        // A fraction under the INT tag throws ArithmeticException rather than being rounded.
        assertThrows(ArithmeticException.class, () -> convert(Tag.INT, "1.5"));
        // 0.5 is exact as a float and comes back as Float; 0.1 is not exact as a float and comes
        // back as Double.
        assertEquals(0.5F, convert(Tag.FLOAT, "0.5"));
        assertEquals(0.1, convert(Tag.FLOAT, "0.1"));
        // Case is ignored for true, but "yes" reads as false.
        assertEquals(true, convert(Tag.BOOL, "TRUE"));
        assertEquals(false, convert(Tag.BOOL, "yes"));
        assertEquals("empty", convert(Tag.NULL, "null"));
    }

    @Test
    void mergesIntoTheWrongKindOrWithNonStringKeysFailWithAPartialResult() {
        final var a = OPS.createString("a");
        final var one = OPS.createInt(1);
        // Merging into a string fails with no result, yet its partial value is the very same node
        // a, left unchanged.
        assertTrue(OPS.mergeToList(a, one).result().isEmpty());
        assertSame(a, OPS.mergeToList(a, one).resultOrPartial().orElseThrow());
        assertSame(a, OPS.mergeToMap(a, a, one).resultOrPartial().orElseThrow());
        // A non-string key is not added, so the map stays empty and serializes as {}.
        assertEquals("{}\n", text(OPS.mergeToMap(OPS.emptyMap(), one, a)));
        // The map holds a: 1 and the non-string key 1: a; merging it fails but keeps the
        // string-keyed entry as the partial value.
        final var entries = OPS.getMap(OPS.createMap(Stream.of(Pair.of(a, one), Pair.of(one, a)))).getOrThrow();
        assertTrue(OPS.mergeToMap(OPS.emptyMap(), entries).result().isEmpty());
        assertEquals("a: 1\n", text(OPS.mergeToMap(OPS.emptyMap(), entries)));
        // empty() counts as a list prefix, so merging into it starts a new list.
        assertEquals("- 1\n", text(OPS.mergeToList(OPS.empty(), one)));
    }

    @Test
    void nullValuesReadAsAbsent() {
        // A null and an empty value both read as absent, so every field takes its default.
        assertEquals(ConfigData.DEFAULT, ConfigData.CODEC.parse(OPS, Yaml.compose("use_server: null\nriding_minimum_yaw:\n")).getOrThrow());
        // The null list element comes through as a Java null rather than a node.
        assertEquals(1, OPS.getStream(Yaml.compose("[null, 1]")).getOrThrow().filter(node -> node == null).count());
    }

    @Test
    void buildersAppendToAPrefixOfTheirKind() {
        final var one = OPS.createInt(1);
        final var two = DataResult.success(OPS.createInt(2));
        // listBuilder appends after the elements of a list prefix, starts a new list on empty(),
        // and fails on a non-list prefix.
        assertEquals("- 1\n- 2\n", text(OPS.listBuilder().add(two).build(OPS.createList(Stream.of(one)))));
        assertEquals("- 2\n", text(OPS.listBuilder().add(two).build(OPS.empty())));
        assertTrue(OPS.listBuilder().add(two).build(one).result().isEmpty());
        // mapBuilder keeps the prefix's entries ahead of the added one and fails on a non-map
        // prefix.
        assertEquals("a: 1\nb: 2\n", text(OPS.mapBuilder().add("b", two).build(OPS.createMap(Stream.of(Pair.of(OPS.createString("a"), one))))));
        assertTrue(OPS.mapBuilder().add("b", two).build(one).result().isEmpty());
    }
}
