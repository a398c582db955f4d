// Stand-in for Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private boolean isDown;

    /**
     * Keeps only the name, while Minecraft also stores the key and the category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        ALL.put(name, this);
    }

    public static void set(String name, boolean down) {
        ALL.get(name).setDown(down);
    }

    public static void releaseAll() {
        ALL.values().forEach(KeyMapping::release);
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    protected void release() {
        setDown(false);
    }

    public record Category(Identifier id) {
        public static final Category MISC = new Category(Identifier.withDefaultNamespace("misc"));
    }
}
