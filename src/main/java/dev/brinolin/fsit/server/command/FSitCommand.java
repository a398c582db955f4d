/*
 * Registers the mod's Brigadier command tree under a root name taken from the loaded config, and
 * skips registration entirely when that name is empty. Each node is gated by its own fsit
 * permission node paired with a vanilla PermissionLevel. The reload and riding-angle handlers
 * change the config held by the FSitMod instance and then broadcast it to connected players
 * through ServerModPacketListener. The hands and teleport subtrees are built by
 * PlayerSettingsCommand and attached here.
 */
package dev.brinolin.fsit.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.server.network.ServerModPacketListener;

import net.fabricmc.fabric.api.permission.v1.PermissionNode;
import net.fabricmc.fabric.api.permission.v1.PermissionPredicates;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.PermissionLevel;

import org.slf4j.Logger;

public final class FSitCommand {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        // The root is read once, when register runs, so changing it in the config later does not
        // rename an already registered command.
        final String root = FSitMod.getInstance().getConfig().commands().root();
        if (root.isEmpty()) {
            LOGGER.info("Not registering root command!");
            return;
        }

        // The root and the hands subtree use PermissionLevel.ALL, while reload, set and teleport
        // use GAMEMASTERS. Because query sits under set, reading the angle needs the set
        // permission.
        dispatcher.register(Commands.literal(root)
            .requires(PermissionPredicates.require(PermissionNode.of(Identifier.fromNamespaceAndPath("fsit", "command.root")), PermissionLevel.ALL))
            .then(Commands.literal("reload")
                .requires(PermissionPredicates.require(PermissionNode.of(Identifier.fromNamespaceAndPath("fsit", "command.root.reload")), PermissionLevel.GAMEMASTERS))
                .executes(ctx -> executeReload(ctx.getSource())))
            .then(Commands.literal("set")
                .requires(PermissionPredicates.require(PermissionNode.of(Identifier.fromNamespaceAndPath("fsit", "command.root.set")), PermissionLevel.GAMEMASTERS))
                .then(Commands.literal("riding-angle")
                    .then(Commands.argument("degrees", IntegerArgumentType.integer(0, 180))
                        .executes(ctx -> executeSetRidingAngle(ctx.getSource(),
                            IntegerArgumentType.getInteger(ctx, "degrees")))
                    )
                )
                .then(Commands.literal("query")
                    .executes(ctx -> executeQuery(ctx.getSource()))
                )
            )
            .then(PlayerSettingsCommand.hands(context)
                .requires(PermissionPredicates.require(PermissionNode.of(Identifier.fromNamespaceAndPath("fsit", "command.root.hands")), PermissionLevel.ALL)))
            .then(PlayerSettingsCommand.teleport()
                .requires(PermissionPredicates.require(PermissionNode.of(Identifier.fromNamespaceAndPath("fsit", "command.root.teleport")), PermissionLevel.GAMEMASTERS)))
        );
    }

    /**
     * Reports success at once and only afterwards starts the asynchronous reload. A later failure
     * therefore arrives as a second message. The method returns 0 before the outcome is known.
     */
    private static int executeReload(final CommandSourceStack src) {
        src.sendSuccess(() -> prefixedComponent(Component.translatable("commands.reload.success")), true);
        // Passing Runnable::run as the executor runs the callback on whichever thread completes
        // the future, or on the caller if the future is already complete.
        FSitMod.getInstance().reloadConfig().thenAcceptAsync(success -> {
            if (success) {
                // getConfig is read again here so the broadcast carries the freshly reloaded
                // config rather than the old one.
                ServerModPacketListener.broadcastConfig(src.getServer(), FSitMod.getInstance().getConfig());
                return;
            }

            src.sendFailure(prefixedComponent(Component.translatable("commands.reload.failure")));
        }, Runnable::run);

        return 0;
    }

    /**
     * Builds an updated config, installs it, persists it, pushes it to players and then reports.
     * For example, degrees 0 produces "[FSit] Mount angle set to 0° (mounting disabled)".
     */
    private static int executeSetRidingAngle(final CommandSourceStack src, final int degrees) {
        final var mod = FSitMod.getInstance();
        final var updated = mod.getConfig().withRidingMinimumYaw(degrees);
        mod.setConfig(updated);
        mod.saveConfig();
        ServerModPacketListener.broadcastConfig(src.getServer(), updated);
        // Passing true lets the success message also reach other operators and the server log.
        src.sendSuccess(() -> prefixed("Mount angle set to " + degrees + "°" + describeAngle(degrees)), true);
        return 1;
    }

    private static int executeQuery(final CommandSourceStack src) {
        final int angle = FSitMod.getInstance().getConfig().ridingMinimumYaw();
        // Passing false keeps the query result visible only to the sender.
        src.sendSuccess(() -> prefixed("Mount angle: " + angle + "°" + describeAngle(angle)), false);
        return 1;
    }

    /**
     * Only the two boundary values get a suffix. 0 gives " (mounting disabled)", 180 gives " (any
     * side)", and 90 gives an empty string.
     */
    private static String describeAngle(final int degrees) {
        if (degrees == 0) return " (mounting disabled)";
        if (degrees == 180) return " (any side)";
        return "";
    }

    /**
     * Chat lines carry a literal {@code [FSit]} prefix.
     */
    private static Component prefixed(final String body) {
        return Component.literal("[FSit] " + body);
    }

    /**
     * Counterpart of prefixed for bodies that are already Components, such as translatable keys,
     * so the body's own formatting and translation survive.
     */
    private static Component prefixedComponent(final Component body) {
        return Component.literal("[FSit] ").append(body);
    }
}
