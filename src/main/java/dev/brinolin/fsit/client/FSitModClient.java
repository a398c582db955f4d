/*
 * Client entrypoint that registers receivers for the three clientbound payloads and the sit and
 * crawl keys, and sends the client's config on each join. At the end of every client tick it ticks
 * the hybrid keys and then turns the key state into a pose request. It holds no config of its own:
 * getConfig and setConfig go through FSitMod, so the main entrypoint must have run first.
 * playerSettings holds whatever was last passed to setPlayerSettings, and DEFAULT until then.
 */
package dev.brinolin.fsit.client;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.api.FSitPoseHolder;
import dev.brinolin.fsit.api.PlayerSettings;
import dev.brinolin.fsit.client.network.ClientModPacketListener;
import dev.brinolin.fsit.client.option.HybridKeyMapping;
import dev.brinolin.fsit.client.option.ModOptions;
import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerPosePayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerSettingsPayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundServerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerPosePayload;
import dev.brinolin.fsit.world.entity.FSitPose;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

/**
 * The mod's client entrypoint: the options, the sit and crawl keys, and the client's payloads.
 */
public final class FSitModClient implements ClientModInitializer {
    private static FSitModClient instance;
    /**
     * Built in the field initializer with this instance, before onInitializeClient registers its
     * keys.
     */
    private final ModOptions options = new ModOptions(this);
    private PlayerSettings playerSettings = PlayerSettings.DEFAULT;

    public static FSitModClient getInstance() {
        return instance;
    }

    public ModOptions getOptions() {
        return options;
    }

    public ConfigData getConfig() {
        // Goes through FSitMod's instance, so in a single game the client and the server side
        // share one config object.
        return FSitMod.getInstance().getConfig();
    }

    public void setConfig(ConfigData config) {
        FSitMod.getInstance().setConfig(config);
    }

    /**
     * Saves the config file, then sends the server this player's part of it.
     */
    public void saveConfig() {
        FSitMod.getInstance().saveConfig();
        // Sent after the file is written, so the server receives the config just saved.
        ClientModPacketListener.sendConfig(getConfig());
    }

    public PlayerSettings getPlayerSettings() {
        return playerSettings;
    }

    public void setPlayerSettings(PlayerSettings playerSettings) {
        this.playerSettings = playerSettings;
    }

    @Override
    public void onInitializeClient() {
        instance = this;
        ClientPlayNetworking.registerGlobalReceiver(ClientboundPlayerPosePayload.TYPE, ClientModPacketListener::handleChangePose);
        ClientPlayNetworking.registerGlobalReceiver(ClientboundServerConfigPayload.TYPE, ClientModPacketListener::handleServerConfig);
        ClientPlayNetworking.registerGlobalReceiver(ClientboundPlayerSettingsPayload.TYPE, ClientModPacketListener::handlePlayerSettings);
        KeyBindingHelper.registerKeyBinding(options.sitKey);
        KeyBindingHelper.registerKeyBinding(options.crawlKey);
        // The server falls back to its own config for a player it has had nothing from, so the
        // client sends on every join.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientModPacketListener.sendConfig(getConfig()));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The hybrid keys are ticked first, so updatePose reads the key state as updated in
            // this tick.
            HybridKeyMapping.tickAll();
            updatePose(client);
        });
    }

    /**
     * Asks the server for the pose the keys ask for; STANDING leaves LAYING alone. The pose is
     * stored before it is sent, as the server's echo may come back at once.
     */
    private void updatePose(Minecraft client) {
        final var player = client.player;
        // There is no player while no world is loaded, and nothing is sent then.
        if (player == null) return;
        // Sit wins when both keys are down; with neither down the request is STANDING.
        final var pose = options.sitKey.isDown() ? FSitPose.SITTING : options.crawlKey.isDown() ? FSitPose.CRAWLING : FSitPose.STANDING;
        final var current = FSitPoseHolder.get(player);
        // Nothing is sent while the pose is unchanged, so there is no request every tick; released
        // keys never end LAYING, e.g. current LAYING with no key down stays LAYING.
        if (pose == current || (pose == FSitPose.STANDING && current == FSitPose.LAYING)) return;
        // The supplier stores the pose and builds the payload with the player's position at that
        // moment.
        ClientModPacketListener.send(ServerboundPlayerPosePayload.TYPE, () -> {
            FSitPoseHolder.set(player, pose);
            return new ServerboundPlayerPosePayload(pose, player.position());
        });
    }
}
