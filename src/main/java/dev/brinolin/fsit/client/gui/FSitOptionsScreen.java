/*
 * Options sub-screen whose list shows the ModOptions entries in a fixed order. Each time
 * addOptions builds the list, the entries are loaded from the config, and they are saved again
 * when the screen is removed. Edits made on the screen therefore only reach the config and the
 * server on close.
 */
package dev.brinolin.fsit.client.gui;

import dev.brinolin.fsit.client.FSitModClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Lists every option of ModOptions; loads them from the config when it opens and saves them when
 * it is removed.
 */
public final class FSitOptionsScreen extends OptionsSubScreen {
    private static final Component TITLE = Component.translatable("option.fsit.title");

    public FSitOptionsScreen(@Nullable Screen lastScreen) {
        // Takes the game's own options object, as OptionsSubScreen requires one.
        super(lastScreen, Minecraft.getInstance().options, TITLE);
    }

    @Override
    protected void addOptions() {
        final var options = FSitModClient.getInstance().getOptions();
        // Loading before the widgets are added makes them show the current config, e.g. after a
        // /fsit set or a reload.
        options.load();
        list.addSmall(
            options.useServer,
            options.seatsTrait,
            options.seatsCentered,
            options.blockInteraction,
            options.ridingMinimumYaw,
            options.sneakWindow,
            options.sneakMinimumPitch,
            options.sneakCrawling,
            options.hybridKeyWindow,
            options.hybridSit,
            options.hybridCrawl
        );
    }

    @Override
    public void removed() {
        // Runs on every close, so the options are saved even when nothing changed.
        FSitModClient.getInstance().getOptions().save();
    }
}
