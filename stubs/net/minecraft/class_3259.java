// Stand-in for Minecraft's DirectoryResourcePack (class_3259).
package net.minecraft;

import java.nio.file.Path;

public class class_3259 {

	// DirectoryResourcePack.DirectoryBackedFactory
	public static class class_8619 implements class_3288.class_7680 {
		public class_8619(Path root) {}
	}
}
