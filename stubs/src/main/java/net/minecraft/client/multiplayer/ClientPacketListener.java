// Stand-in for Minecraft, not the real one.
package net.minecraft.client.multiplayer;

public final class ClientPacketListener {
}
