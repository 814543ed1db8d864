// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.concurrent.Executor;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public abstract class MinecraftServer implements Executor {
	public class_3218 method_3847(class_5321<class_1937> key) { return null; }
	public void execute(Runnable task) {}
}
