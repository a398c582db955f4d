// Stand-in for Fabric: it also carries payloads over the loopback, through bytes.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry("C2S");
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry("S2C");
    private final String direction;
    private final Map<Identifier, StreamCodec<? super ByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    /**
     * Replaces an earlier codec for the same id, while Fabric throws for a duplicate id.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        codecs.put(type.id(), codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        final var codec = (StreamCodec<ByteBuf, T>) codecs.get(payload.type().id());
        final var buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        final var received = codec.decode(buffer);
        System.out.println(direction + " " + received);
        return received;
    }
}
