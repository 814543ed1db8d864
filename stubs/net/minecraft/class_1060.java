// Stand-in for Minecraft's TextureManager (class_1060): registered textures by id, and resource
// textures loaded on first look-up from the client's resource manager (dropped again when a reload
// replaces that manager). method_4619 is the texture-manager mixin's target.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();
	private final Set<class_2960> fromResources = new HashSet<>();
	private class_3300 loadedFrom;

	public synchronized void method_4616(class_2960 id, class_1044 texture) {
		fromResources.remove(id);
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	public synchronized void method_4615(class_2960 id) {
		fromResources.remove(id);
		class_1044 old = textures.remove(id);
		if (old != null) old.close();
	}

	public synchronized class_1044 method_4619(class_2960 id) {
		class_310 client = class_310.method_1551();
		class_3300 resources = client == null ? null : client.method_1478();
		if (resources != loadedFrom) {
			// A reload built a new resource manager: resource textures are read again from the new packs.
			for (class_2960 old : fromResources) textures.remove(old).close();
			fromResources.clear();
			loadedFrom = resources;
		}
		class_1044 texture = textures.get(id);
		if (texture == null) {
			texture = new class_1043(load(resources, id));
			textures.put(id, texture);
			fromResources.add(id);
		}
		return texture;
	}

	// The file at the id's path in the top pack that has it, or the magenta and black missing texture.
	private static class_1011 load(class_3300 resources, class_2960 id) {
		Optional<class_3298> resource = resources == null ? Optional.empty() : resources.method_14486(id);
		if (resource.isPresent()) {
			try (InputStream in = resource.get().method_14482()) {
				return class_1011.method_4309(in);
			} catch (Exception e) {
				System.err.println("[textures] cannot read " + id + ": " + e);
			}
		}
		class_1011 missing = new class_1011(16, 16, false);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) missing.method_61941(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
		}
		return missing;
	}
}
