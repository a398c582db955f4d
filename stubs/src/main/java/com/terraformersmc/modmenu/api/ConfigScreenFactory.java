// Stand-in for Mod Menu.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(@Nullable Screen parent);
}
