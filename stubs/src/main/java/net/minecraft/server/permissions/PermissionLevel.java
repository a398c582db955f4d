// Stand-in for Minecraft.
package net.minecraft.server.permissions;

public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public boolean isEqualOrHigherThan(PermissionLevel other) {
        return compareTo(other) >= 0;
    }
}
