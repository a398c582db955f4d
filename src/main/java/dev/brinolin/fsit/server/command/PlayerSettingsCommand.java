/*
 * Builds the two subtrees that FSitCommand attaches under its root. hands edits a per-player list
 * of item or tag entries. Each change works on a fresh copy of the list, stores it with
 * FSitPlayerSettings and sends it to that player. Entries are compared by both their id and their
 * tag flag. teleport reads and writes the server-wide RidingTeleportMode in the FSitMod config
 * instead.
 */
package dev.brinolin.fsit.server.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.brinolin.fsit.FSitMod;
import dev.brinolin.fsit.api.FSitPlayerSettings;
import dev.brinolin.fsit.api.PlayerSettings;
import dev.brinolin.fsit.config.RidingTeleportMode;
import dev.brinolin.fsit.server.network.ServerModPacketListener;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceOrTagArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;

/**
 * Sub-commands for the idle-hand item list and the riding teleport mode. Idle-hand changes are stored in
 * {@link FSitPlayerSettings} and then pushed to the player via {@link ServerModPacketListener#sendPlayerSettings}.
 */
public final class PlayerSettingsCommand {

    /**
     * Raised by add when an equal entry is already listed. The fallback text is shown when the
     * client has no translation for the key.
     */
    private static final SimpleCommandExceptionType ERROR_DUPLICATE = new SimpleCommandExceptionType(Component.translatableWithFallback(
            "commands.fsit.hands.error.duplicate", "That entry is already in your list"));

    private static final SimpleCommandExceptionType ERROR_NOT_PRESENT = new SimpleCommandExceptionType(Component.translatableWithFallback(
            "commands.fsit.hands.error.not_present", "That entry is not in your list"));

    /**
     * The same name is used to declare the argument and to look it up in parseEntry, so both must
     * stay in step.
     */
    private static final String ITEM_ARG = "item";

    private PlayerSettingsCommand() {
    }

    // ---------------------------------------------------------------- hands

    public static LiteralArgumentBuilder<CommandSourceStack> hands(final CommandBuildContext context) {
        // add and remove take an argument that accepts either a single item id or a #tag. clear,
        // reset and list take no arguments.
        return Commands.literal("hands")
            .then(Commands.literal("add")
                .then(Commands.argument(ITEM_ARG, ResourceOrTagArgument.resourceOrTag(context, Registries.ITEM))
                    .executes(PlayerSettingsCommand::executeHandsAdd)))
            .then(Commands.literal("remove")
                .then(Commands.argument(ITEM_ARG, ResourceOrTagArgument.resourceOrTag(context, Registries.ITEM))
                    .executes(PlayerSettingsCommand::executeHandsRemove)))
            .then(Commands.literal("clear").executes(PlayerSettingsCommand::executeHandsClear))
            .then(Commands.literal("reset").executes(PlayerSettingsCommand::executeHandsReset))
            .then(Commands.literal("list").executes(PlayerSettingsCommand::executeHandsList));
    }

    /**
     * getPlayerOrException throws for non-player sources such as the console. The duplicate check
     * runs before any copy is made. Copying into a new ArrayList leaves the current settings' list
     * untouched and gives a mutable list. Because the tag flag is part of equality, minecraft:x
     * and #minecraft:x can both be listed.
     */
    private static int executeHandsAdd(final CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        final var player = ctx.getSource().getPlayerOrException();
        final var entry = parseEntry(ctx);

        final var settings = FSitPlayerSettings.get(player);
        if (containsEntry(settings.idleHandItems(), entry)) throw ERROR_DUPLICATE.create();

        final var newList = new ArrayList<>(settings.idleHandItems());
        newList.add(entry);
        applySettings(player, settings.withIdleHandItems(newList));
        ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.added",
            "Added %s to your idle-hand list", formatEntry(entry))), false);
        return 1;
    }

    /**
     * Presence is checked first so a missing entry raises ERROR_NOT_PRESENT instead of silently
     * doing nothing. removeIf drops every matching entry, not just the first.
     */
    private static int executeHandsRemove(final CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        final var player = ctx.getSource().getPlayerOrException();
        final var entry = parseEntry(ctx);

        final var settings = FSitPlayerSettings.get(player);
        if (!containsEntry(settings.idleHandItems(), entry)) throw ERROR_NOT_PRESENT.create();

        final var newList = new ArrayList<>(settings.idleHandItems());
        newList.removeIf(e -> sameEntry(e, entry));
        applySettings(player, settings.withIdleHandItems(newList));
        ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.removed",
            "Removed %s from your idle-hand list", formatEntry(entry))), false);
        return 1;
    }

    /**
     * Replaces the list with an empty immutable one, with no check on whether it was already
     * empty.
     */
    private static int executeHandsClear(final CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        final var player = ctx.getSource().getPlayerOrException();
        final var settings = FSitPlayerSettings.get(player);
        applySettings(player, settings.withIdleHandItems(List.of()));
        ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.cleared", "Idle-hand list cleared")), false);
        return 1;
    }

    /**
     * Restores PlayerSettings.DEFAULT_IDLE_HAND_ITEMS for this player only.
     */
    private static int executeHandsReset(final CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        final var player = ctx.getSource().getPlayerOrException();
        final var settings = FSitPlayerSettings.get(player);
        applySettings(player, settings.withIdleHandItems(PlayerSettings.DEFAULT_IDLE_HAND_ITEMS));
        ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.reset", "Idle-hand list reset to defaults")), false);
        return 1;
    }

    /**
     * An empty list gets its own message. Otherwise the entries are joined with gray commas, so
     * three entries a, b and c render as "a, b, c" with a count of 3.
     */
    private static int executeHandsList(final CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        final var player = ctx.getSource().getPlayerOrException();
        final var items = FSitPlayerSettings.get(player).idleHandItems();
        if (items.isEmpty()) {
            ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.list.empty",
                "Idle-hand list is empty — every non-empty hand will block sit/ride")), false);
        } else {
            final var formatted = Component.empty();
            for (int i = 0; i < items.size(); i++) {
                // A separator goes before every entry except the first, which avoids a leading or
                // trailing comma.
                if (i > 0) formatted.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
                formatted.append(formatEntry(items.get(i)));
            }
            ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.hands.list",
                "Idle hand items (%s): %s", items.size(), formatted)), false);
        }
        return 1;
    }

    // -------------------------------------------------------------- teleport

    public static LiteralArgumentBuilder<CommandSourceStack> teleport() {
        // The bare teleport literal runs the query. Each RidingTeleportMode constant becomes a
        // child literal named by its serialized name, so a new constant gets a subcommand without
        // other changes. Each lambda captures its own loop variable.
        var builder = Commands.literal("teleport").executes(PlayerSettingsCommand::executeTeleportQuery);
        for (final RidingTeleportMode mode : RidingTeleportMode.values()) {
            builder = builder.then(Commands.literal(mode.getSerializedName())
                .executes(ctx -> executeTeleportSet(ctx.getSource(), mode)));
        }
        return builder;
    }

    private static int executeTeleportQuery(final CommandContext<CommandSourceStack> ctx) {
        // Reads the server-wide mode, so every player sees the same value.
        final RidingTeleportMode mode = FSitMod.getInstance().getConfig().ridingTeleportMode();
        ctx.getSource().sendSuccess(() -> prefixed(tr("commands.fsit.teleport.query",
            "Riding teleport mode: %s", modeName(mode))), false);
        return 1;
    }

    private static int executeTeleportSet(final CommandSourceStack src, final RidingTeleportMode mode) {
        // Changes the server-wide config, not the per-player FSitPlayerSettings.
        final var mod = FSitMod.getInstance();
        final var updated = mod.getConfig().withRidingTeleportMode(mode);
        // This is a reference comparison, so saving is skipped only when withRidingTeleportMode
        // returns the very same config object. The success message is sent either way.
        if (updated != mod.getConfig()) {
            mod.setConfig(updated);
            mod.saveConfig();
        }
        src.sendSuccess(() -> prefixed(tr("commands.fsit.teleport.set",
            "Riding teleport mode set to %s", modeName(mode))), true);
        return 1;
    }

    // --------------------------------------------------------------- helpers

    private static Component tr(final String key, final String fallback, final Object... args) {
        // args fill the %s placeholders in both the translated text and the fallback.
        return Component.translatableWithFallback(key, fallback, args);
    }

    private static Component prefixed(final Component body) {
        return Component.literal("[FSit] ").append(body);
    }

    /**
     * Localized mode name, falling back to the capitalized serialized name.
     */
    private static Component modeName(final RidingTeleportMode mode) {
        final String name = mode.getSerializedName();
        // Upper-cases only the first character, so a serialized name "abc" falls back to "Abc".
        // charAt(0) requires a non-empty name.
        final String fallback = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return Component.translatableWithFallback("option.fsit.riding_teleport_mode." + name, fallback)
            .withStyle(ChatFormatting.YELLOW);
    }

    /**
     * The settings are stored before the send. sendPlayerSettings receives only the player, not
     * the new settings.
     */
    private static void applySettings(final ServerPlayer player, final PlayerSettings settings) {
        FSitPlayerSettings.set(player, settings);
        ServerModPacketListener.sendPlayerSettings(player);
    }

    /**
     * Parses an entry argument into a {@link ExtraCodecs.TagOrElementLocation}, preserving whether it named an
     * individual item or a {@code #tag}.
     */
    private static ExtraCodecs.TagOrElementLocation parseEntry(final CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // unwrap yields either a single item holder or a tag. The holder becomes an entry with tag
        // false, and the tag becomes one with tag true, both keyed by their identifier.
        final ResourceOrTagArgument.Result<Item> result = ResourceOrTagArgument.getResourceOrTag(ctx, ITEM_ARG, Registries.ITEM);
        return result.unwrap().map(
            holder -> new ExtraCodecs.TagOrElementLocation(holder.key().identifier(), false),
            tag -> new ExtraCodecs.TagOrElementLocation(tag.key().location(), true)
        );
    }

    /**
     * Linear scan using sameEntry. An empty list always yields false.
     */
    private static boolean containsEntry(final List<ExtraCodecs.TagOrElementLocation> list, final ExtraCodecs.TagOrElementLocation entry) {
        for (final ExtraCodecs.TagOrElementLocation e : list) {
            if (sameEntry(e, entry)) return true;
        }
        return false;
    }

    private static boolean sameEntry(final ExtraCodecs.TagOrElementLocation a, final ExtraCodecs.TagOrElementLocation b) {
        // Entries match only if both the tag flag and the id are equal. For example, item
        // minecraft:x and tag #minecraft:x are different entries.
        return a.tag() == b.tag() && a.id().equals(b.id());
    }

    private static Component formatEntry(final ExtraCodecs.TagOrElementLocation entry) {
        // Tags get a leading "#", so the tag id minecraft:x is shown as "#minecraft:x" and the
        // item id as "minecraft:x".
        final String label = (entry.tag() ? "#" : "") + entry.id();
        return Component.literal(label).withStyle(ChatFormatting.YELLOW);
    }
}
