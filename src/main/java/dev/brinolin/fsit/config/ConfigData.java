/*
 * Immutable record of the whole config. Its codec maps each component to a snake_case YAML key,
 * and any missing key falls back to the matching DEFAULT value, so a partial file still loads.
 * makeClientConfig cuts out the part each player sends the server, and the with-methods build
 * changed copies for the commands to store.
 */
package dev.brinolin.fsit.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

/**
 * The whole config, as the config file holds it.
 */
public record ConfigData(
    boolean useServer,
    SeatTrait seatsTrait,
    boolean seatsCentered,
    boolean blockInteraction,
    List<ExtraCodecs.TagOrElementLocation> blockInteractionIds,
    int ridingMinimumYaw,
    RidingTeleportMode ridingTeleportMode,
    int sneakWindow,
    int sneakMinimumPitch,
    boolean sneakCrawling,
    CommandsConfig commands
) {
    /**
     * The defaults of the options screen.
     */
    public static final ConfigData DEFAULT = new ConfigData(
        false,
        SeatTrait.MOVEABLE,
        false,
        true,
        List.of(
            new ExtraCodecs.TagOrElementLocation(Identifier.withDefaultNamespace("slabs"), true),
            new ExtraCodecs.TagOrElementLocation(Identifier.withDefaultNamespace("stairs"), true)
        ),
        180,
        RidingTeleportMode.DISMOUNT,
        10,
        60,
        true,
        CommandsConfig.DEFAULT
    );

    /**
     * Each absent key takes its default.
     */
    public static final Codec<ConfigData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.optionalFieldOf("use_server", DEFAULT.useServer).forGetter(ConfigData::useServer),
        SeatTrait.CODEC.optionalFieldOf("seats_trait", DEFAULT.seatsTrait).forGetter(ConfigData::seatsTrait),
        Codec.BOOL.optionalFieldOf("seats_centered", DEFAULT.seatsCentered).forGetter(ConfigData::seatsCentered),
        Codec.BOOL.optionalFieldOf("block_interaction", DEFAULT.blockInteraction).forGetter(ConfigData::blockInteraction),
        ExtraCodecs.TAG_OR_ELEMENT_ID.listOf().optionalFieldOf("block_interaction_ids", DEFAULT.blockInteractionIds).forGetter(ConfigData::blockInteractionIds),
        Codec.INT.optionalFieldOf("riding_minimum_yaw", DEFAULT.ridingMinimumYaw).forGetter(ConfigData::ridingMinimumYaw),
        RidingTeleportMode.CODEC.optionalFieldOf("riding_teleport_mode", DEFAULT.ridingTeleportMode).forGetter(ConfigData::ridingTeleportMode),
        Codec.INT.optionalFieldOf("sneak_window", DEFAULT.sneakWindow).forGetter(ConfigData::sneakWindow),
        Codec.INT.optionalFieldOf("sneak_minimum_pitch", DEFAULT.sneakMinimumPitch).forGetter(ConfigData::sneakMinimumPitch),
        Codec.BOOL.optionalFieldOf("sneak_crawling", DEFAULT.sneakCrawling).forGetter(ConfigData::sneakCrawling),
        CommandsConfig.CODEC.optionalFieldOf("commands", DEFAULT.commands).forGetter(ConfigData::commands)
    ).apply(instance, ConfigData::new));

    /**
     * The part of this config that a player sends the server.
     */
    public ClientConfig makeClientConfig() {
        // Leaves out useServer, ridingTeleportMode and commands; the same id list object is passed
        // on.
        return new ClientConfig(seatsTrait, seatsCentered, blockInteraction, blockInteractionIds, ridingMinimumYaw, sneakWindow, sneakMinimumPitch, sneakCrawling);
    }

    public ConfigData withRidingMinimumYaw(int ridingMinimumYaw) {
        // Always builds a new record, even when the yaw is unchanged.
        return new ConfigData(useServer, seatsTrait, seatsCentered, blockInteraction, blockInteractionIds, ridingMinimumYaw, ridingTeleportMode, sneakWindow, sneakMinimumPitch, sneakCrawling, commands);
    }

    /**
     * This same config when the mode is unchanged, else a copy with the new mode.
     */
    public ConfigData withRidingTeleportMode(RidingTeleportMode ridingTeleportMode) {
        // The same mode gives back this very instance, e.g. setting DISMOUNT on DEFAULT returns
        // DEFAULT itself.
        if (ridingTeleportMode == this.ridingTeleportMode) return this;
        return new ConfigData(useServer, seatsTrait, seatsCentered, blockInteraction, blockInteractionIds, ridingMinimumYaw, ridingTeleportMode, sneakWindow, sneakMinimumPitch, sneakCrawling, commands);
    }
}
