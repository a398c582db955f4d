// Stand-in for Minecraft, not the real one.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
