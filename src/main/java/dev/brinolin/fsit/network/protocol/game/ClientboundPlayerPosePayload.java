/*
 * Carries an FSitPose from server to client. STREAM_CODEC composes FSitPose's own codec with the
 * record accessor and rebuilds the record through its canonical constructor. type() returns TYPE,
 * whose PAYLOAD_ID is the channel identifier the networking layer routes on.
 */
package dev.brinolin.fsit.network.protocol.game;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.world.entity.FSitPose;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientboundPlayerPosePayload(FSitPose pose) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = FSitMod.withDefaultNamespace("clientbound/player_pose");
    public static final Type<ClientboundPlayerPosePayload> TYPE = new Type<>(PAYLOAD_ID);

    /**
     * The pose is the only field, so the wire form is exactly FSitPose.STREAM_CODEC's encoding.
     */
    public static final StreamCodec<ByteBuf, ClientboundPlayerPosePayload> STREAM_CODEC = StreamCodec.composite(
        FSitPose.STREAM_CODEC, ClientboundPlayerPosePayload::pose,
        ClientboundPlayerPosePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
