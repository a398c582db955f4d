// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    record Named<T>(TagKey<T> key) implements HolderSet<T> {
    }
}
