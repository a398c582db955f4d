// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

public final class ClientPacketListener {
}
