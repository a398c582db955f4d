/*
 * Lists the three ways a seat behaves, named in the config file by lowercase names and sent over
 * the network by ordinal.
 */
package dev.brinolin.fsit.config;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * How a seat behaves once a player sits on it.
 */
public enum SeatTrait implements StringRepresentable {
    STATIC("static"), ATTACHED("attached"), MOVEABLE("moveable");

    public static final Codec<SeatTrait> CODEC = StringRepresentable.fromEnum(SeatTrait::values);
    /**
     * The ordinal is the wire id, so STATIC is 0 and MOVEABLE is 2; reordering the constants
     * changes the format, and an id outside 0 to 2 throws.
     */
    public static final StreamCodec<ByteBuf, SeatTrait> STREAM_CODEC = ByteBufCodecs.idMapper(id -> values()[id], SeatTrait::ordinal);

    private final String serializedName;

    SeatTrait(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
