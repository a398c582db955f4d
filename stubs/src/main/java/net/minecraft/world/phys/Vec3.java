// Stand-in for Minecraft.
package net.minecraft.world.phys;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public record Vec3(double x, double y, double z) {
    public static final StreamCodec<ByteBuf, Vec3> STREAM_CODEC = StreamCodec.of(
        (buf, vec) -> buf.writeDouble(vec.x).writeDouble(vec.y).writeDouble(vec.z),
        buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
}
