// Stand-in for Minecraft's DefaultClientResourcePackProvider (class_1065): offers the built-in packs,
// "vanilla" (the stand-in assets, classpath folder vanilla/) and, as Fabric's resource loader does,
// "fabric" with the mods' own assets (the class path roots that hold a fabric.mod.json).
package net.minecraft;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.standin.FilePackProvider;

public class class_1065 implements class_3285 {
	@Override
	public void method_14453(Consumer<class_3288> profileAdder) {
		class_9225 bottom = new class_9225(true, class_3288.class_3289.field_14281, true);
		profileAdder.accept(FilePackProvider.profile("vanilla", class_2561.method_43471("resourcePack.vanilla.name"),
			class_5352.field_25348, new class_3259.class_8619(vanillaRoot()), bottom));
		try {
			for (URL url : Collections.list(class_1065.class.getClassLoader().getResources("fabric.mod.json"))) {
				profileAdder.accept(FilePackProvider.profile("fabric", class_2561.method_43470("Fabric Mods"),
					class_5352.field_25348, new class_3259.class_8619(folderOf(url)), bottom));
				// One pack holds the mods' assets; the first mod root is the mod's own.
				break;
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** The folder of the vanilla stand-in assets. */
	public static Path vanillaRoot() {
		return root("vanilla/pack.mcmeta");
	}

	private static Path root(String marker) {
		URL url = class_1065.class.getClassLoader().getResource(marker);
		if (url == null) throw new IllegalStateException("The stand-in assets " + marker + " are not on the class path");
		return folderOf(url);
	}

	/** The folder holding a class path file, inside a jar too. */
	private static Path folderOf(URL url) {
		try {
			URI uri = url.toURI();
			if (uri.getScheme().equals("jar")) {
				try {
					FileSystems.newFileSystem(uri, Map.of());
				} catch (FileSystemAlreadyExistsException ignored) {
					// Opened by an earlier scan.
				}
			}
			return Path.of(uri).getParent();
		} catch (URISyntaxException | IOException e) {
			throw new IllegalStateException("Cannot open " + url, e);
		}
	}
}
