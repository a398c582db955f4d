package dev.brinolin.fsit.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The settings of each player on this server, by UUID.
 */
public final class FSitPlayerSettings {
    /**
     * Entries are keyed by UUID and this class never removes them, so a player who rejoins gets
     * the same settings back.
     */
    private static final Map<UUID, PlayerSettings> SETTINGS = new ConcurrentHashMap<>();

    private FSitPlayerSettings() {
    }

    /**
     * The player's settings, DEFAULT when none were set.
     */
    public static PlayerSettings get(ServerPlayer player) {
        return SETTINGS.getOrDefault(player.getUUID(), PlayerSettings.DEFAULT);
    }

    public static void set(ServerPlayer player, PlayerSettings settings) {
        SETTINGS.put(player.getUUID(), settings);
    }
}
