package dev.brinolin.fsit.config;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * What happens to a rider when the player it rides is teleported.
 */
public enum RidingTeleportMode implements StringRepresentable {
    /**
     * These names are what the file holds, as in riding_teleport_mode: carry. Renaming one makes
     * existing files fail to parse.
     */
    DISMOUNT("dismount"), CARRY("carry");

    public static final Codec<RidingTeleportMode> CODEC = StringRepresentable.fromEnum(RidingTeleportMode::values);

    private final String serializedName;

    RidingTeleportMode(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
