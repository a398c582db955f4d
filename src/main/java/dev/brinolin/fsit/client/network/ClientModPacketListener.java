/*
 * Bridges the mod's client and Fabric play networking through static methods. Outgoing payloads go
 * out only once the server has registered their type. Incoming handlers update shared client
 * state: the player's stored pose, the server-side flag in the client options, or the client's
 * player settings. A pose change also resets the hybrid sit and crawl keys, so key state from one
 * pose never carries into the next.
 */
package dev.brinolin.fsit.client.network;

import dev.brinolin.fsit.api.FSitPoseHolder;
import dev.brinolin.fsit.client.FSitModClient;
import dev.brinolin.fsit.client.option.HybridKeyMapping;
import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerPosePayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerSettingsPayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundServerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerConfigPayload;
import dev.brinolin.fsit.world.entity.FSitPose;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.Mth;

public final class ClientModPacketListener {
    private ClientModPacketListener() {
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return ClientPlayNetworking.canSend(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    /**
     * Takes a supplier so the payload is built only after canSend passes. When the server lacks
     * the channel, nothing is built or sent and the method returns false.
     */
    public static boolean send(CustomPacketPayload.Type<?> type, Supplier<CustomPacketPayload> payload) {
        if (!canSend(type)) {
            return false;
        }

        send(payload.get());
        return true;
    }

    public static void handleChangePose(final ClientboundPlayerPosePayload payload, final ClientPlayNetworking.Context ctx) {
        final var player = ctx.player();
        final var pose = payload.pose();
        final var lastPose = FSitPoseHolder.get(player);
        // The previous pose is read before it is overwritten, so the check below compares the old
        // pose with the new one. For laying, body yaw is head yaw plus 90, wrapped into the -180
        // to 180 range: a yaw of 120 gives 210, which wraps to -150.
        FSitPoseHolder.set(player, pose);

        // Set the body rotation for the laying pose
        if (pose == FSitPose.LAYING) player.setYBodyRot(Mth.wrapDegrees(player.getYRot() + 90F));

        // Forces every hybrid key up, so a key toggled down in the old pose does not stay pressed
        // in the new one.
        if (pose != lastPose) HybridKeyMapping.resetHybridKeys();
    }

    public static boolean sendConfig(ConfigData config) {
        // Returns false without calling makeClientConfig when the server cannot receive this
        // payload type.
        return send(ServerboundPlayerConfigPayload.TYPE, () -> new ServerboundPlayerConfigPayload(config.makeClientConfig()));
    }

    public static void handleServerConfig(final ClientboundServerConfigPayload payload, final ClientPlayNetworking.Context ctx) {
        FSitModClient.getInstance().getOptions().useServerRemote = payload.useServer();
    }

    public static void handlePlayerSettings(final ClientboundPlayerSettingsPayload payload, final ClientPlayNetworking.Context ctx) {
        FSitModClient.getInstance().setPlayerSettings(payload.settings());
    }
}
