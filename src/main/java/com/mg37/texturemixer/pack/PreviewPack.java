package com.mg37.texturemixer.pack;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The folder pack the previews write model files into while they build a model, registered as
 * {@code texturemixer:preview} near the top of the pack list.
 */
public final class PreviewPack {
	private static final String ASSETS = "assets";

	private PreviewPack() {}

	/** Folder of the preview pack inside the game directory. */
	public static Path root() {
		return Platform.gameDir().resolve("texturemixer").resolve("preview_pack");
	}

	/**
	 * Empties the pack and gives it an assets folder per namespace. A pack's namespaces are read
	 * when resources load, so the folders must exist before then for files written later to be
	 * found without a reload.
	 */
	public static void reset(Set<String> namespaces) {
		final Path root = root();
		try {
			delete(root, path -> true);
			Files.createDirectories(root);
			Files.write(root.resolve("pack.mcmeta"), GeneratedPack.packMcmeta().getBytes(StandardCharsets.UTF_8));
			for (String namespace : namespaces) {
				Files.createDirectories(root.resolve(ASSETS).resolve(namespace));
			}
		} catch (IOException e) {
			TextureMixer.LOGGER.error("Could not prepare the preview resource pack", e);
		}
	}

	/** Writes files keyed by pack path ("assets/<ns>/..."); paths leaving the assets folder are skipped. */
	public static void write(Map<String, byte[]> files) throws IOException {
		final Path assets = root().resolve(ASSETS);
		for (Map.Entry<String, byte[]> entry : files.entrySet()) {
			final String relative = entry.getKey();
			final Path target = root().resolve(relative).normalize();
			if (relative.contains("..") || relative.contains("\\") || relative.startsWith("/") || !target.startsWith(assets)) {
				TextureMixer.LOGGER.warn("Skipping unsafe preview pack path {}", relative);
				continue;
			}
			Files.createDirectories(target.getParent());
			Files.write(target, entry.getValue());
		}
	}

	/** Deletes every written file, keeping pack.mcmeta and the namespace folders. */
	public static void clearFiles() {
		final Path assets = root().resolve(ASSETS);
		try {
			// Namespace folders sit one level below assets; anything deeper was written.
			delete(assets, path -> path.getNameCount() - assets.getNameCount() > 1);
		} catch (IOException e) {
			TextureMixer.LOGGER.warn("Could not clear the preview resource pack", e);
		}
	}

	/** Deletes the matching paths under {@code folder} (and the folder itself if it matches), deepest first. */
	private static void delete(Path folder, Predicate<Path> matches) throws IOException {
		if (!Files.exists(folder)) {
			return;
		}
		final List<Path> paths;
		try (Stream<Path> walk = Files.walk(folder)) {
			paths = walk.filter(matches).sorted(Comparator.comparingInt(Path::getNameCount).reversed()).toList();
		}
		for (Path path : paths) {
			Files.delete(path);
		}
	}
}
