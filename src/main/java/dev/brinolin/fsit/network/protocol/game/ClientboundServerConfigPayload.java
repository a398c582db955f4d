/*
 * Sends one boolean, useServer, from server to client as a custom payload. It is encoded with
 * ByteBufCodecs.BOOL and decoded back through the record constructor. TYPE carries the PAYLOAD_ID
 * that the networking layer uses to route the packet.
 */
package dev.brinolin.fsit.network.protocol.game;

import dev.brinolin.fsit.FSitMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientboundServerConfigPayload(boolean useServer) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = FSitMod.withDefaultNamespace("clientbound/server_config");
    public static final Type<ClientboundServerConfigPayload> TYPE = new Type<>(PAYLOAD_ID);

    /**
     * A single BOOL field, so the body is one boolean and nothing else.
     */
    public static final StreamCodec<ByteBuf, ClientboundServerConfigPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, ClientboundServerConfigPayload::useServer,
        ClientboundServerConfigPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
