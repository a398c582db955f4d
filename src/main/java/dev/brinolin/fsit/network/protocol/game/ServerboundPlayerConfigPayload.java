/*
 * Carries a ClientConfig from client to server as a custom payload. STREAM_CODEC hands encoding
 * and decoding entirely to ClientConfig.STREAM_CODEC. type() returns TYPE so the server-side
 * handler registered for PAYLOAD_ID receives it.
 */
package dev.brinolin.fsit.network.protocol.game;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.config.ClientConfig;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ServerboundPlayerConfigPayload(ClientConfig config) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = FSitMod.withDefaultNamespace("serverbound/player_config");
    public static final Type<ServerboundPlayerConfigPayload> TYPE = new Type<>(PAYLOAD_ID);

    /**
     * Any change to ClientConfig.STREAM_CODEC changes this packet's wire format on both sides.
     */
    public static final StreamCodec<ByteBuf, ServerboundPlayerConfigPayload> STREAM_CODEC = StreamCodec.composite(
        ClientConfig.STREAM_CODEC, ServerboundPlayerConfigPayload::config,
        ServerboundPlayerConfigPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
