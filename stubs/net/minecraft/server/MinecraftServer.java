// Stand-in for Minecraft's MinecraftServer: the stand-in runs no integrated server (class_310.method_1576 gives null),
// so this is the shape the mod's named-chest lookup is written against.
package net.minecraft.server;

import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public abstract class MinecraftServer implements Executor {
	public abstract class_3218 method_3847(class_5321<class_1937> key);

	/** Runs the task on the server thread. */
	public abstract void execute(Runnable task);
}
