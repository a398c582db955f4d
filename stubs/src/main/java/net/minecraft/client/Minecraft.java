// Stand-in for Minecraft: it holds the player, the open screen and the local server.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    public @Nullable MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * A null screen stays null here, while Minecraft opens its title screen when no world is
     * loaded.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init();
        }
    }
}
