package dev.brinolin.fsit.api;

import dev.brinolin.fsit.world.entity.FSitPose;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * The pose of each player object, held weakly; a client's and the server's object of one player
 * each have their own.
 */
public final class FSitPoseHolder {
    /**
     * Weak keys let a player object be collected once nothing else holds it. The synchronized
     * wrapper serialises the get and put calls.
     */
    private static final Map<Player, FSitPose> POSES = Collections.synchronizedMap(new WeakHashMap<>());

    private FSitPoseHolder() {
    }

    /**
     * The player's pose, STANDING when none was set.
     */
    public static FSitPose get(Player player) {
        return POSES.getOrDefault(player, FSitPose.STANDING);
    }

    public static void set(Player player, FSitPose pose) {
        POSES.put(player, pose);
    }
}
