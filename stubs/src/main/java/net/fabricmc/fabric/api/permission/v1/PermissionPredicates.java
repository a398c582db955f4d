// Stand-in for Fabric: no permission provider is installed, so the level decides.
package net.fabricmc.fabric.api.permission.v1;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.PermissionLevel;

public final class PermissionPredicates {
    private PermissionPredicates() {
    }

    public static Predicate<CommandSourceStack> require(PermissionNode node, PermissionLevel defaultLevel) {
        return source -> source.permissions().isEqualOrHigherThan(defaultLevel);
    }
}
