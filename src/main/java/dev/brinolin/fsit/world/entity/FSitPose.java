/*
 * Lists the four poses, sent over the network by ordinal.
 */
package dev.brinolin.fsit.world.entity;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The poses a player can take.
 */
public enum FSitPose {
    STANDING, SITTING, CRAWLING, LAYING;

    /**
     * Wire ids run from STANDING as 0 to LAYING as 3, so the constant order is the format.
     */
    public static final StreamCodec<ByteBuf, FSitPose> STREAM_CODEC = ByteBufCodecs.idMapper(id -> values()[id], FSitPose::ordinal);
}
