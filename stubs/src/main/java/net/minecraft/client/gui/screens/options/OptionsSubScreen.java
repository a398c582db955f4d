// Stand-in for Minecraft.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class OptionsSubScreen extends Screen {
    public final OptionsList list = new OptionsList();

    /**
     * Drops lastScreen and options, which Minecraft keeps for closing the screen.
     */
    protected OptionsSubScreen(@Nullable Screen lastScreen, Options options, Component title) {
        super(title);
    }

    protected abstract void addOptions();

    @Override
    public void init() {
        addOptions();
    }
}
