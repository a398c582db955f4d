/*
 * Loads the YAML config at startup, or writes the defaults when no file exists, then registers the
 * payload types, the server receivers and the commands. On each player join it sends the player
 * whether the server config is in force and the idle-hand settings held for them. Config text
 * becomes a node through Yaml.compose and then a ConfigData through CODEC with YamlOps, and saving
 * runs the same path the other way. The single instance and the config field are shared with the
 * client entrypoint, which reads and replaces the config through this class.
 */
package dev.brinolin.fsit;

import com.mojang.logging.LogUtils;

import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerPosePayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerSettingsPayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundServerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerPosePayload;
import dev.brinolin.fsit.server.command.FSitCommand;
import dev.brinolin.fsit.server.network.ServerModPacketListener;
import dev.brinolin.fsit.yaml.Yaml;
import dev.brinolin.fsit.yaml.YamlOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

/**
 * The mod's main entrypoint: owns the config file and wires the payloads, receivers and commands.
 */
public final class FSitMod implements ModInitializer {
    /**
     * Serves both as the namespace of the mod's ids and as the base name of the config file,
     * fsit.yml.
     */
    public static final String MOD_ID = "fsit";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set at the start of onInitialize; until then getInstance returns null.
     */
    private static FSitMod instance;
    /**
     * Stays DEFAULT when the file is missing at startup or fails to parse.
     */
    private ConfigData config = ConfigData.DEFAULT;

    /**
     * An id in the mod's namespace.
     */
    public static Identifier withDefaultNamespace(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static FSitMod getInstance() {
        return instance;
    }

    public ConfigData getConfig() {
        return config;
    }

    public void setConfig(ConfigData config) {
        this.config = config;
    }

    private static Path configFile() {
        // Resolves under the loader's config directory, e.g. a game directory's config/fsit.yml.
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".yml");
    }

    /**
     * Writes the config in force to {@code fsit.yml} in the config directory.
     */
    public void saveConfig() {
        // getOrThrow makes an encoding error escape this method; only the IO errors below are
        // caught and logged.
        final var node = ConfigData.CODEC.encodeStart(YamlOps.INSTANCE, config).getOrThrow();
        try {
            // The directories are created first, so a fresh game directory with no config folder
            // can still be written.
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), Yaml.serializeToBlock(node));
        } catch (IOException e) {
            // The config in memory is kept as it was, so a failed write only loses the file copy.
            LOGGER.error("Could not save {}", configFile(), e);
        }
    }

    /**
     * Reads the config file again: true and the config replaced when it parses, else false.
     */
    public CompletableFuture<Boolean> reloadConfig() {
        // The read runs at once on the calling thread, so the returned future is already complete.
        final var loaded = readConfig();
        // When the read fails, the config in force is left unchanged.
        loaded.ifPresent(this::setConfig);
        return CompletableFuture.completedFuture(loaded.isPresent());
    }

    private static Optional<ConfigData> readConfig() {
        try {
            final var node = Yaml.compose(Files.readString(configFile()));
            // Absent keys take their defaults, so a file holding only "commands: root: sit"
            // parses; a value of the wrong type makes getOrThrow throw.
            return Optional.of(ConfigData.CODEC.parse(YamlOps.INSTANCE, node).getOrThrow());
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not read {}: {}", configFile(), e.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public void onInitialize() {
        // Set first, since FSitModClient reaches the config through this instance.
        instance = this;
        // An existing file is read but never rewritten here; if it fails to parse, the defaults
        // are used in memory and the file stays as it was.
        if (Files.exists(configFile())) {
            readConfig().ifPresent(this::setConfig);
        } else {
            saveConfig();
        }

        // Three clientbound and two serverbound payload types are registered before any receiver
        // is registered or any payload is sent.
        PayloadTypeRegistry.playS2C().register(ClientboundPlayerPosePayload.TYPE, ClientboundPlayerPosePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ClientboundPlayerSettingsPayload.TYPE, ClientboundPlayerSettingsPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ClientboundServerConfigPayload.TYPE, ClientboundServerConfigPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ServerboundPlayerConfigPayload.TYPE, ServerboundPlayerConfigPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ServerboundPlayerPosePayload.TYPE, ServerboundPlayerPosePayload.STREAM_CODEC);
        ServerModPacketListener.register();

        // Runs whenever the command tree is built, so FSitCommand reads the config in force at
        // that time.
        CommandRegistrationCallback.EVENT.register((dispatcher, context, environment) -> FSitCommand.register(dispatcher, context));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Reads the config at join time, so a reload changes what later joiners receive.
            sender.sendPacket(new ClientboundServerConfigPayload(config.useServer()));
            ServerModPacketListener.sendPlayerSettings(handler.getPlayer());
        });
    }
}
