/*
 * Holds the items and item tags that a player counts as an idle hand, with the stick as the
 * default and a stream codec that sends the list entry by entry.
 */
package dev.brinolin.fsit.api;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

/**
 * A player's own settings: the items and tags that count as an idle hand.
 */
public record PlayerSettings(List<ExtraCodecs.TagOrElementLocation> idleHandItems) {
    public static final List<ExtraCodecs.TagOrElementLocation> DEFAULT_IDLE_HAND_ITEMS = List.of(
        new ExtraCodecs.TagOrElementLocation(Identifier.withDefaultNamespace("stick"), false));
    public static final PlayerSettings DEFAULT = new PlayerSettings(DEFAULT_IDLE_HAND_ITEMS);
    /**
     * Each entry goes out as its id, then a boolean that is true for a tag; e.g. #minecraft:slabs
     * is sent as minecraft:slabs, true.
     */
    public static final StreamCodec<ByteBuf, ExtraCodecs.TagOrElementLocation> ENTRY_STREAM_CODEC = StreamCodec.composite(
        Identifier.STREAM_CODEC, ExtraCodecs.TagOrElementLocation::id,
        ByteBufCodecs.BOOL, ExtraCodecs.TagOrElementLocation::tag,
        ExtraCodecs.TagOrElementLocation::new
    );
    /**
     * The one field is the entry list, decoded back into a new record.
     */
    public static final StreamCodec<ByteBuf, PlayerSettings> STREAM_CODEC = StreamCodec.composite(
        ENTRY_STREAM_CODEC.apply(ByteBufCodecs.list()), PlayerSettings::idleHandItems,
        PlayerSettings::new
    );

    public PlayerSettings withIdleHandItems(List<ExtraCodecs.TagOrElementLocation> idleHandItems) {
        // Builds a new record around the given list as it is.
        return new PlayerSettings(idleHandItems);
    }
}
