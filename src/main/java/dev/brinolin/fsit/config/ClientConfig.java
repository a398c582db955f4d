/*
 * Holds the options a player sets for themselves and sends to the server, leaving out use_server,
 * the teleport mode and the commands section.
 */
package dev.brinolin.fsit.config;

import dev.brinolin.fsit.api.PlayerSettings;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;

/**
 * The part of the config that each player chooses for themselves.
 */
public record ClientConfig(
    SeatTrait seatsTrait,
    boolean seatsCentered,
    boolean blockInteraction,
    List<ExtraCodecs.TagOrElementLocation> blockInteractionIds,
    int ridingMinimumYaw,
    int sneakWindow,
    int sneakMinimumPitch,
    boolean sneakCrawling
) {
    /**
     * Fields are written in the order listed: the seat trait by ordinal, the three ints as VarInts
     * and the id list like the idle-hand entries, so both sides must agree on this order.
     */
    public static final StreamCodec<ByteBuf, ClientConfig> STREAM_CODEC = StreamCodec.composite(
        SeatTrait.STREAM_CODEC, ClientConfig::seatsTrait,
        ByteBufCodecs.BOOL, ClientConfig::seatsCentered,
        ByteBufCodecs.BOOL, ClientConfig::blockInteraction,
        PlayerSettings.ENTRY_STREAM_CODEC.apply(ByteBufCodecs.list()), ClientConfig::blockInteractionIds,
        ByteBufCodecs.VAR_INT, ClientConfig::ridingMinimumYaw,
        ByteBufCodecs.VAR_INT, ClientConfig::sneakWindow,
        ByteBufCodecs.VAR_INT, ClientConfig::sneakMinimumPitch,
        ByteBufCodecs.BOOL, ClientConfig::sneakCrawling,
        ClientConfig::new
    );
}
