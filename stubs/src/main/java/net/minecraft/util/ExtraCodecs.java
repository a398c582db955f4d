// Stand-in for Minecraft.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public final class ExtraCodecs {
    public static final Codec<TagOrElementLocation> TAG_OR_ELEMENT_ID = Codec.STRING.comapFlatMap(
        text -> text.startsWith("#")
            ? Identifier.read(text.substring(1)).map(id -> new TagOrElementLocation(id, true))
            : Identifier.read(text).map(id -> new TagOrElementLocation(id, false)),
        TagOrElementLocation::toString);

    private ExtraCodecs() {
    }

    public record TagOrElementLocation(Identifier id, boolean tag) {
        @Override
        public String toString() {
            return (tag ? "#" : "") + id;
        }
    }
}
