// Stand-in for Fabric Loader's FabricLoader: the game and config directories, the loaded mods and
// their entrypoints, answered by the stand-in loader (net.fabricmc.loader.standin.Loader).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.standin.Loader;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return Loader.INSTANCE;
	}

	Path getGameDir();

	Path getConfigDir();

	boolean isModLoaded(String id);

	/** New instances of the classes every loaded mod names under this entrypoint key. */
	<T> List<T> getEntrypoints(String key, Class<T> type);
}
