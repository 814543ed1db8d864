package com.mg37.texturemixer.pack;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.class_155;
import net.minecraft.class_2561;
import net.minecraft.class_3264;
import net.minecraft.class_3272;

/** Writes the mod's generated resource pack to disk. */
public final class GeneratedPack {
	public static final String PACK_ID = "texturemixer:generated";

	private static final String ASSETS = "assets";

	private GeneratedPack() {}

	public static boolean isOurs(String packId) {
		return PACK_ID.equals(packId) || "texturemixer:preview".equals(packId);
	}

	/** Folder of the generated pack inside the game directory. */
	public static Path root() {
		return Platform.gameDir().resolve("texturemixer").resolve("generated_pack");
	}

	/** Creates the assets folder, writes pack.mcmeta and copies the icon to pack.png if missing. */
	public static synchronized void ensureBase() throws IOException {
		final Path root = root();
		Files.createDirectories(root.resolve(ASSETS));
		writeIfChanged(root.resolve("pack.mcmeta"), packMcmeta().getBytes(StandardCharsets.UTF_8));

		final Path packPng = root.resolve("pack.png");
		if (!Files.exists(packPng)) {
			try (InputStream icon = TextureMixer.class.getResourceAsStream("/assets/texturemixer/icon.png")) {
				if (icon != null) {
					Files.copy(icon, packPng);
				}
			}
		}
	}

	/* ── pack.mcmeta ──────────────────────────────────────────────────────────
	 * Encoded with the game's own codec and the running version's pack format;
	 * if that fails, only the description is written. */
	static String packMcmeta() {
		final class_2561 description = class_2561.method_43470("Texture Mixer (auto-generated, do not edit)");
		final JsonObject root = new JsonObject();
		try {
			final int format = class_155.method_16673().method_48017(class_3264.field_14188);
			final class_3272 section = new class_3272(description, format, Optional.empty());

			final JsonElement pack = class_3272.field_45051
				.encodeStart(JsonOps.INSTANCE, section).getOrThrow();
			root.add("pack", pack);
		} catch (RuntimeException e) {
			TextureMixer.LOGGER.warn("Could not encode pack.mcmeta, writing a minimal one", e);
			final JsonObject pack = new JsonObject();
			pack.addProperty("description", description.getString());
			root.add("pack", pack);
		}
		return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root) + "\n";
	}

	/**
	 * Writes the given files into the pack, leaving unchanged files untouched.
	 * Keys are pack-relative paths like "assets/..".
	 * @param deleteOthers also delete files under assets that are not in the map, and empty folders.
	 * @return true if anything changed.
	 */
	public static synchronized boolean sync(Map<String, byte[]> files, boolean deleteOthers) throws IOException {
		ensureBase();
		final Path root = root();
		final Path assets = root.resolve(ASSETS);
		boolean changed = false;

		for (Map.Entry<String, byte[]> entry : files.entrySet()) {
			final Path target = resolveSafely(root, entry.getKey());
			if (target == null || !target.startsWith(assets)) {
				TextureMixer.LOGGER.warn("Skipping unsafe generated pack path {}", entry.getKey());
				continue;
			}
			changed |= writeIfChanged(target, entry.getValue());
		}
		if (!deleteOthers) {
			return changed;
		}

		// Prune deepest-first so directories empty out before we try to remove them.
		final List<Path> existing = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(assets)) {
			walk.forEach(existing::add);
		}
		existing.sort(Comparator.comparingInt(Path::getNameCount).reversed());
		for (Path path : existing) {
			if (path.equals(assets)) {
				continue;
			}
			if (Files.isDirectory(path)) {
				try (Stream<Path> children = Files.list(path)) {
					if (children.findAny().isEmpty()) {
						Files.delete(path);
					}
				}
				continue;
			}
			final String relative = root.relativize(path).toString().replace('\\', '/');
			if (!files.containsKey(relative)) {
				Files.delete(path);
				changed = true;
			}
		}
		return changed;
	}

	/** Resolve a pack-relative path only if it stays inside the pack, rejecting "..", a leading "/" and backslashes. */
	private static Path resolveSafely(Path root, String relative) {
		if (relative.contains("..") || relative.startsWith("/") || relative.contains("\\")) {
			return null;
		}
		final Path path = root.resolve(relative).normalize();
		return path.startsWith(root) ? path : null;
	}

	/** @return true if the file was written. */
	private static boolean writeIfChanged(Path target, byte[] content) throws IOException {
		if (Files.exists(target) && Arrays.equals(Files.readAllBytes(target), content)) {
			return false;
		}
		Files.createDirectories(target.getParent());
		Files.write(target, content);
		return true;
	}
}
