/*
 * Gives Mod Menu a factory that opens the options screen, with the screen it came from as the
 * parent.
 */
package dev.brinolin.fsit.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.brinolin.fsit.client.gui.FSitOptionsScreen;

/**
 * Mod Menu's entry: the options screen.
 */
public final class FSitModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return FSitOptionsScreen::new;
    }
}
