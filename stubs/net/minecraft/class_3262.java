// Stand-in for Minecraft's ResourcePack (class_3262): one pack's files under assets/<namespace>/,
// its root files (pack.png) and its info. Closing releases what the pack holds open (a zip file).
package net.minecraft;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Nullable;

public interface class_3262 extends AutoCloseable {
	/** The file at assets/<namespace>/<path>, or null when the pack lacks it. */
	@Nullable class_7367<InputStream> method_14405(class_3264 type, class_2960 id);
	Set<String> method_14406(class_3264 type);
	/** Every file under assets/<namespace>/<prefix>/, at any depth. */
	void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer);
	String method_14409();
	@Nullable class_7367<InputStream> method_14410(String... segments);
	class_9224 method_56926();

	@Override
	default void close() {
	}

	// ResourcePack.ResultConsumer
	@FunctionalInterface public interface class_7664 extends BiConsumer<class_2960, class_7367<InputStream>> {
	}
}
