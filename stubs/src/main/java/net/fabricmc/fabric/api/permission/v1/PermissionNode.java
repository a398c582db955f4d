// Stand-in for Fabric.
package net.fabricmc.fabric.api.permission.v1;

import net.minecraft.resources.Identifier;

public record PermissionNode(Identifier id) {
    public static PermissionNode of(Identifier id) {
        return new PermissionNode(id);
    }
}
