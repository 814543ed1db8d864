// Stand-in for Minecraft's ResourcePack (class_3262).
package net.minecraft;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

public interface class_3262 {
	class_7367<InputStream> method_14405(class_3264 type, class_2960 id);
	Set<String> method_14406(class_3264 type);
	void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer);
	String method_14409();
	class_7367<InputStream> method_14410(String... segments);
	class_9224 method_56926();

	// ResourcePack.ResultConsumer
	@FunctionalInterface public interface class_7664 extends BiConsumer<class_2960, class_7367<InputStream>> {
	}
}
