package dev.brinolin.fsit.yaml;

import java.io.StringWriter;

import org.snakeyaml.engine.v2.api.Dump;
import org.snakeyaml.engine.v2.api.DumpSettings;
import org.snakeyaml.engine.v2.api.LoadSettings;
import org.snakeyaml.engine.v2.api.StreamDataWriter;
import org.snakeyaml.engine.v2.api.lowlevel.Compose;
import org.snakeyaml.engine.v2.nodes.Node;

/**
 * Turns YAML node trees into text and back.
 */
public final class Yaml {
    /**
     * Built once and reused for every dump.
     */
    private static final Dump DUMP = new Dump(DumpSettings.builder().build());

    private Yaml() {
    }

    /**
     * The block-style YAML text of a node.
     */
    public static String serializeToBlock(Node node) {
        final var writer = new Writer();
        DUMP.dumpNode(node, writer);
        return writer.toString();
    }

    /**
     * The node tree of a YAML document; throws when the text holds none or is not YAML.
     */
    public static Node compose(String text) {
        // Text with no document, such as an empty string or only comments, throws here. readConfig
        // counts that as a failed read.
        return new Compose(LoadSettings.builder().build()).composeString(text).orElseThrow(() -> new IllegalArgumentException("empty YAML document"));
    }

    /**
     * StringWriter's own write methods serve StreamDataWriter, so the class needs no body.
     */
    private static final class Writer extends StringWriter implements StreamDataWriter {
    }
}
