// Stand-in for Fabric Loader's loader: the mods found (each fabric.mod.json on the class path and in
// <gameDir>/mods/*.jar), their entrypoints and mixin configs, and the game and config directories.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Loader implements FabricLoader {
	public static final Loader INSTANCE = new Loader();

	/** A loaded mod: its id, its entrypoint class names by key, and its mixin config names. */
	record Mod(String id, Map<String, List<String>> entrypoints, List<String> mixins) {
	}

	private Path gameDir;
	private GameClassLoader gameLoader;
	private final Map<String, Mod> mods = new LinkedHashMap<>();

	private Loader() {
	}

	void init(Path gameDir, GameClassLoader gameLoader) throws IOException {
		this.gameDir = gameDir;
		this.gameLoader = gameLoader;
		// The game loader sees the class path and the mods folder's jars; a folder listed twice counts once.
		for (URL url : java.util.Collections.list(gameLoader.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				Mod mod = parse(JsonParser.parseReader(reader).getAsJsonObject());
				mods.putIfAbsent(mod.id(), mod);
			}
		}
	}

	private static Mod parse(JsonObject json) {
		Map<String, List<String>> entrypoints = new LinkedHashMap<>();
		if (json.has("entrypoints")) {
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
				List<String> names = new ArrayList<>();
				// An entrypoint is a class name, or an object whose "value" is one.
				for (JsonElement entry : e.getValue().getAsJsonArray()) {
					names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
				}
				entrypoints.put(e.getKey(), names);
			}
		}
		List<String> mixins = new ArrayList<>();
		if (json.has("mixins")) {
			for (JsonElement entry : json.getAsJsonArray("mixins")) {
				mixins.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
			}
		}
		return new Mod(json.get("id").getAsString(), entrypoints, mixins);
	}

	Iterable<Mod> mods() {
		return mods.values();
	}

	GameClassLoader gameLoader() {
		return gameLoader;
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}

	@Override
	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	@Override
	public boolean isModLoaded(String id) {
		return mods.containsKey(id);
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Mod mod : mods.values()) {
			for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
				try {
					result.add(type.cast(Class.forName(name, true, gameLoader).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException("Could not create the " + key + " entrypoint " + name + " of " + mod.id(), e);
				}
				Launcher.LOGGER.info("Entrypoint {} of {}: {}", key, mod.id(), name);
			}
		}
		return result;
	}
}
