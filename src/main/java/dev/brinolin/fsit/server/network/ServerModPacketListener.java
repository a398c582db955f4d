package dev.brinolin.fsit.server.network;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.api.FSitPlayerSettings;
import dev.brinolin.fsit.api.FSitPoseHolder;
import dev.brinolin.fsit.config.ClientConfig;
import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerPosePayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerSettingsPayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundServerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerPosePayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server's side of the mod's payloads.
 */
public final class ServerModPacketListener {
    /**
     * Keyed by UUID and never cleared here. The latest payload from a player replaces any earlier
     * one.
     */
    private static final Map<UUID, ClientConfig> PLAYER_CONFIGS = new ConcurrentHashMap<>();

    private ServerModPacketListener() {
    }

    /**
     * Registers the receivers of the player config and pose payloads.
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ServerboundPlayerConfigPayload.TYPE,
            (payload, ctx) -> PLAYER_CONFIGS.put(ctx.player().getUUID(), payload.config()));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundPlayerPosePayload.TYPE, (payload, ctx) -> {
            // The pose is stored on the server's player object, then echoed only to the sender.
            FSitPoseHolder.set(ctx.player(), payload.pose());
            send(ctx.player(), new ClientboundPlayerPosePayload(payload.pose()));
        });
    }

    /**
     * The config the player sent, or the server's own when none came or the server's
     * {@code use_server} is on.
     */
    public static ClientConfig getPlayerConfig(ServerPlayer player) {
        final var config = FSitMod.getInstance().getConfig();
        final var playerConfig = PLAYER_CONFIGS.get(player.getUUID());
        // With useServer on, the server's config wins even over a config the player sent.
        return playerConfig == null || config.useServer() ? config.makeClientConfig() : playerConfig;
    }

    /**
     * Tells every player whether the server's config is in force.
     */
    public static void broadcastConfig(MinecraftServer server, ConfigData config) {
        // Sends only the useServer flag, not the config itself.
        for (final var player : server.getPlayerList().getPlayers()) send(player, new ClientboundServerConfigPayload(config.useServer()));
    }

    /**
     * Sends the player the settings held for them.
     */
    public static void sendPlayerSettings(ServerPlayer player) {
        send(player, new ClientboundPlayerSettingsPayload(FSitPlayerSettings.get(player)));
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Players whose client has not registered the payload type are skipped, so a client
        // without the mod never receives it.
        if (ServerPlayNetworking.canSend(player, payload.type())) ServerPlayNetworking.send(player, payload);
    }
}
