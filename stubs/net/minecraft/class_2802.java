// Stand-in for Minecraft's ChunkManager (class_2802).
package net.minecraft;

import java.util.function.BooleanSupplier;

/**
 * Only abstract signatures here; subclasses supply every chunk lookup and tick.
 */
public abstract class class_2802 implements class_2823 {
	public class_2802() {}
	public abstract class_2791 method_12121(int x, int z, class_2806 leastStatus, boolean create);
	public abstract void method_12127(BooleanSupplier shouldKeepTicking, boolean tickChunks);
	public abstract String method_12122();
	public abstract int method_14151();
	public abstract class_3568 method_12130();
}
