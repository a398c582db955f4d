// Stand-in for Minecraft, not the real one.
package net.minecraft.commands;

public interface CommandBuildContext {
}
