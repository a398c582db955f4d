/*
 * Sends a pose together with a world position from client to server. STREAM_CODEC writes the pose
 * first and then the Vec3, and it reads them back in the same order before calling the
 * constructor. TYPE binds the record to its PAYLOAD_ID channel.
 */
package dev.brinolin.fsit.network.protocol.game;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.world.entity.FSitPose;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record ServerboundPlayerPosePayload(FSitPose pose, Vec3 position) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = FSitMod.withDefaultNamespace("serverbound/player_pose");
    public static final Type<ServerboundPlayerPosePayload> TYPE = new Type<>(PAYLOAD_ID);

    /**
     * Field order matters: pose is written before position, and reordering these pairs breaks
     * compatibility with peers using the old order.
     */
    public static final StreamCodec<ByteBuf, ServerboundPlayerPosePayload> STREAM_CODEC = StreamCodec.composite(
        FSitPose.STREAM_CODEC, ServerboundPlayerPosePayload::pose,
        Vec3.STREAM_CODEC, ServerboundPlayerPosePayload::position,
        ServerboundPlayerPosePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
