// Stand-in for Minecraft, not the real one.
package net.minecraft;

public enum ChatFormatting {
    GRAY, YELLOW
}
