// Stand-in for Mod Menu.
package com.terraformersmc.modmenu.api;

/**
 * This is abstract here, while in Mod Menu it is a default method that returns a factory giving a
 * null screen.
 */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
