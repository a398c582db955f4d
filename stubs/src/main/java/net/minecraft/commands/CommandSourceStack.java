// Stand-in for Minecraft: its chat lines go to standard output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

import org.jspecify.annotations.Nullable;

public record CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, PermissionLevel permissions) {
    /**
     * broadcastToAdmins is ignored here, whereas Minecraft also relays a true-flagged success
     * message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println(message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println(message.getString());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(Component.translatable("permissions.requires.player"));
        return player;
    }
}
