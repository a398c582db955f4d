// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public abstract class Player {
    public float yBodyRot;
    private final UUID uuid;
    private float yRot;
    /**
     * The position stays at this point, since nothing here moves it; a real player's position
     * changes as it moves.
     */
    private final Vec3 position = new Vec3(0.5, 64.0, 0.5);

    protected Player(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public Vec3 position() {
        return position;
    }
}
