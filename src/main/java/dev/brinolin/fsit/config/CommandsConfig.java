package dev.brinolin.fsit.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.brinolin.fsit.FSitMod;

/**
 * The commands section of the config: {@code root} names the root command, and an empty root
 * registers none.
 */
public record CommandsConfig(String root) {
    /**
     * The default root is the mod id, giving /fsit.
     */
    public static final CommandsConfig DEFAULT = new CommandsConfig(FSitMod.MOD_ID);
    /**
     * An absent root key keeps fsit. Only an explicit empty string registers no root command.
     */
    public static final Codec<CommandsConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.optionalFieldOf("root", DEFAULT.root()).forGetter(CommandsConfig::root)
    ).apply(instance, CommandsConfig::new));
}
