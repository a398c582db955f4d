// Stand-in for Minecraft: the options in the order they were added.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;

public final class OptionsList {
    private final List<OptionInstance<?>> options = new ArrayList<>();

    public void addSmall(OptionInstance<?>... options) {
        this.options.addAll(List.of(options));
    }

    public List<OptionInstance<?>> options() {
        return options;
    }
}
