// Stand-in for Minecraft, not the real one.
package net.minecraft.world.item;

public class Item {
}
