// Stand-in for Minecraft's IntegratedServer (class_1132): the server of a single-player world; the stand-in starts none.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1132 extends MinecraftServer {
}
