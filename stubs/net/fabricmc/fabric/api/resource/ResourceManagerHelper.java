// Stand-in for Fabric API's ResourceManagerHelper: one listener list per resource type; the
// client's reload (class_310.method_1521) calls runReloadListeners with the new manager.
package net.fabricmc.fabric.api.resource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public interface ResourceManagerHelper {
	static ResourceManagerHelper get(class_3264 type) {
		List<IdentifiableResourceReloadListener> list;
		synchronized (Listeners.BY_TYPE) {
			list = Listeners.BY_TYPE.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
		}
		return list::add;
	}

	/** Runs the client listeners after a client resource reload, in registration order. */
	static void runReloadListeners(class_3300 manager) {
		for (IdentifiableResourceReloadListener listener : Listeners.BY_TYPE.getOrDefault(class_3264.field_14188, List.of())) {
			if (listener instanceof class_4013 synchronous) synchronous.method_14491(manager);
		}
	}

	void registerReloadListener(IdentifiableResourceReloadListener listener);

	final class Listeners {
		static final Map<class_3264, List<IdentifiableResourceReloadListener>> BY_TYPE = new EnumMap<>(class_3264.class);

		private Listeners() {
		}
	}
}
