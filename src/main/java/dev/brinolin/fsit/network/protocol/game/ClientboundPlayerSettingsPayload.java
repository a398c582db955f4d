/*
 * Wraps a PlayerSettings value as a clientbound custom payload. STREAM_CODEC delegates the whole
 * body to PlayerSettings.STREAM_CODEC and rebuilds the record through the constructor. type()
 * exposes TYPE so sender and receiver agree on the PAYLOAD_ID channel.
 */
package dev.brinolin.fsit.network.protocol.game;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.api.PlayerSettings;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Syncs the receiving player's own {@link PlayerSettings} down to them.
 */
public record ClientboundPlayerSettingsPayload(PlayerSettings settings) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = FSitMod.withDefaultNamespace("clientbound/player_settings");
    public static final Type<ClientboundPlayerSettingsPayload> TYPE = new Type<>(PAYLOAD_ID);

    /**
     * Whatever PlayerSettings.STREAM_CODEC writes is the entire packet body, with no extra header
     * or version field.
     */
    public static final StreamCodec<ByteBuf, ClientboundPlayerSettingsPayload> STREAM_CODEC = StreamCodec.composite(
        PlayerSettings.STREAM_CODEC, ClientboundPlayerSettingsPayload::settings,
        ClientboundPlayerSettingsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
