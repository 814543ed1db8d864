package com.mg37.texturemixer.conflict;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.conflict.ConflictScanner.ConflictObject;
import com.mg37.texturemixer.conflict.ConflictScanner.ConflictScanResult;
import com.mg37.texturemixer.conflict.ConflictScanner.SourcePack;
import com.mg37.texturemixer.util.Ids;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_7367;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the files of the generated pack from the picks: the picked pack's own files of each object,
 * the files they reference within the same pack, and stand-ins that neutralize the other packs'
 * files and rules for that object.
 */
public final class DependencyResolver {

	/** Paths starting with these folders are taken as full paths within the namespace. */
	private static final String[] ROOT_FOLDERS = {"textures/", "optifine/", "emf/", "etf/", "models/"};

	public static final byte[] NEUTRAL_PROPERTIES = "models.1=1\n".getBytes(StandardCharsets.UTF_8);
	public static final byte[] NEUTRAL_JEM = "{\"textureSize\":[64,32],\"models\":[]}".getBytes(StandardCharsets.UTF_8);

	private DependencyResolver() {
	}

	/** Picks by object key → pack path → file content. */
	@SuppressWarnings("checkstyle:MethodLength")
	public static Map<String, byte[]> build(
			final ConflictScanResult scan,
			final Map<String, String> picksByObjectKey,
			final Map<String, class_3262> packs
	) throws IOException {
		final Map<String, byte[]> own = new LinkedHashMap<>();
		final Map<String, byte[]> dependencies = new LinkedHashMap<>();
		// Picks are handled in sorted key order so the output does not depend on map order:
		// `own.put` lets a later object overwrite an earlier one's entry at the same path, while a
		// dependency keeps the first object's copy.
		for (final Map.Entry<String, String> picked : new TreeMap<>(picksByObjectKey).entrySet()) {
			final ConflictObject object = scan.get(picked.getKey());
			final class_3262 pack = packs.get(picked.getValue());
			if (object == null || pack == null || object.isLocked(scan)) {
				continue;
			}
			final Deque<class_2960> queue = new ArrayDeque<>(object.files(picked.getValue()));
			final Set<class_2960> seen = new HashSet<>(queue);
			// Only the starting files count as the pick's own; anything reached through a
			// reference is a dependency, and `seen` stops model parent cycles from looping.
			final Set<class_2960> itsOwn = new HashSet<>(queue);
			final List<class_2960> foreign = new ArrayList<>();
			while (!queue.isEmpty()) {
				final class_2960 file = queue.poll();
				final byte[] bytes = read(pack, file);
				// A missing starting file is dropped silently, but a missing referenced file is
				// recorded so the packs that have it can be kept visible below.
				if (bytes == null) {
					if (!itsOwn.contains(file)) {
						foreign.add(file);
					}
					continue;
				}
				final String path = packPath(file);
				if (itsOwn.contains(file)) {
					own.put(path, bytes);
				} else {
					// When several objects pull in the same path, the first one in key order keeps
					// it.
					dependencies.putIfAbsent(path, bytes);
				}
				for (final class_2960 reference : references(file, bytes)) {
					if (seen.add(reference)) {
						queue.add(reference);
					}
				}
				// Companions are copied but never scanned for references, and a companion goes
				// into the same map as the image it belongs to.
				for (final class_2960 companion : companions(file)) {
					if (seen.add(companion)) {
						final byte[] companionBytes = read(pack, companion);
						if (companionBytes != null) {
							(itsOwn.contains(file) ? own : dependencies).putIfAbsent(packPath(companion),
									companionBytes);
						}
					}
				}
			}

			// picking vanilla replaces every pack's entity model files of this object with neutral ones
			if ("vanilla".equals(picked.getValue())) {
				// Every source is covered, the pick included, and `put` replaces any entry already
				// at that path.
				for (final String source : object.sources()) {
					for (final class_2960 file : object.files(source)) {
						final String path = file.method_12832();
						final boolean cemModel = path.startsWith("emf/cem/") || path.startsWith("optifine/cem/");
						if (cemModel && path.endsWith(".jem")) {
							own.put(packPath(file), NEUTRAL_JEM);
						} else if (cemModel && path.endsWith(".properties")) {
							own.put(packPath(file), NEUTRAL_PROPERTIES);
						} else if (PackRules.isFusionEntityModel(path)) {
							own.put(packPath(file), PackRules.DISABLED_FUSION_MODEL);
						}
					}
				}
			}
			inheritMetadata(object, picked.getValue(), packs, own);
			disableOtherCtm(object, picked.getValue(), packs, own);
			disableOtherRules(scan, object, picked.getValue(), packs, own);

			// with vanilla or an own model picked, the other packs' files are hidden, except those of
			// the packs that hold files the pick references but does not have
			final Set<String> helpers = new HashSet<>();
			// A helper is any other pack that lists one of the missing referenced files for this
			// object; its files stay unhidden.
			if ("vanilla".equals(picked.getValue()) || hasOwnModel(object.files(picked.getValue()))) {
				for (final class_2960 file : foreign) {
					for (final String source : object.sources()) {
						if (!source.equals(picked.getValue()) && object.files(source).contains(file)) {
							helpers.add(source);
						}
					}
				}
				hideOtherPacks(object, picked.getValue(), helpers, packs.get("vanilla"), own);
			}

			if (!foreign.isEmpty()) {
				// At most five missing files are listed; with seven, five are shown followed by "
				// ...".
				TextureMixer.LOGGER.info("{} for {}: {} referenced file(s) are not in this pack, "
								+ "using the normal pack order instead: {}{}", picked.getValue(), picked.getKey(),
						foreign.size(), foreign.subList(0, Math.min(5, foreign.size())),
						foreign.size() > 5 ? " ..." : "");
			}
		}

		// a picked file always beats one pulled in as a dependency under the same path
		final Map<String, byte[]> files = new LinkedHashMap<>(dependencies);
		// Own entries are written last so they replace dependencies under the same path.
		files.putAll(own);
		return files;
	}

	/** The first png reachable from the given files within the pack, looking at no more than 64 files. */
	@Nullable
	public static class_2960 firstOwnTexture(
			final class_3262 pack,
			final List<class_2960> rootFiles
	) {
		final Deque<class_2960> queue = new ArrayDeque<>(rootFiles);
		final Set<class_2960> seen = new HashSet<>(queue);
		int visited = 0;
		// The post-increment counts every poll, including missing and unreadable files, so at most
		// 64 files are looked at.
		while (!queue.isEmpty() && visited++ < 64) {
			final class_2960 file;
			final byte[] bytes;
			try {
				file = queue.poll();
				bytes = read(pack, file);
			} catch (IOException failure) {
				continue;
			}
			if (bytes == null) {
				continue;
			}
			// The search is breadth-first, so a png closer to the starting files is found before a
			// deeper one.
			if (file.method_12832().endsWith(".png")) {
				return file;
			}
			for (final class_2960 reference : references(file, bytes)) {
				if (seen.add(reference)) {
					queue.add(reference);
				}
			}
		}
		return null;
	}

	/**
	 * Disables the other packs' CTM rules for this object: overlay rules always, the others only
	 * when the pick has a CTM rule of its own.
	 */
	private static void disableOtherCtm(
			final ConflictObject object,
			final String picked,
			final Map<String, class_3262> packs,
			final Map<String, byte[]> own
	) {
		// This is decided from file names alone, without reading the pick's rule.
		final boolean pickedHasRule = object.files(picked).stream()
				.anyMatch(file -> isCtmRule(file.method_12832()));
		for (final String source : object.sources()) {
			if (source.equals(picked)) {
				continue;
			}
			final Set<String> overlays = new HashSet<>();
			for (final class_2960 file : object.files(source)) {
				// A path already taken, for example the pick's own rule at the same path, is left
				// alone.
				if (!isCtmRule(file.method_12832()) || own.containsKey(packPath(file))) {
					continue;
				}
				final byte[] original;
				try {
					final class_3262 pack = packs.get(source);
					original = pack == null ? null : read(pack, file);
				} catch (IOException failure) {
					continue;
				}
				if (original == null) {
					continue;
				}
				final boolean overlay = CtmRules.isOverlay(original);
				if (overlay) {
					// Overlay folders are keyed as namespace:parent folder, the same form the tile
					// pass builds below.
					overlays.add(file.method_12836() + ":" + FileClassifier.parent(file.method_12832()));
				}
				// When the pick has no CTM rule, the other packs' non-overlay rules stay active.
				if (!pickedHasRule && !overlay) {
					continue;
				}
				own.put(packPath(file), CtmRules.disabling(original));
			}

			// the tiles in the folder of an overlay rule become transparent
			for (final class_2960 file : object.files(source)) {
				final String path = file.method_12832();
				if (path.startsWith("optifine/ctm/") && path.endsWith(".png")
						&& !own.containsKey(packPath(file))
						&& overlays.contains(file.method_12836()
						+ ":" + FileClassifier.parent(path))) {
					own.put(packPath(file), TRANSPARENT_PNG);
				}
			}
		}
	}

	/** Neutralizes the other packs' mod-specific rules for this object, so only the pick's apply. */
	@SuppressWarnings("checkstyle:ReturnCount")
	private static void disableOtherRules(
			final ConflictScanResult scan,
			final ConflictObject object,
			final String picked,
			final Map<String, class_3262> packs,
			final Map<String, byte[]> own
	) {
		// the folders used by the pick's VCIT modules
		final Set<String> pickedFolders = vcitFolders(object, picked, packs.get(picked));

		for (final String source : object.sources()) {
			if (source.equals(picked)) {
				continue;
			}
			for (final class_2960 file : object.files(source)) {
				final String path = file.method_12832();
				final String key = packPath(file);

				if (PackRules.isOptiGuiIni(file)) {
					// this object's sections are removed from the other pack's OptiGUI ini
					byte[] text = own.get(key);
					// The other pack's ini is read only when nothing sits at that path yet and the
					// pick does not list the same file; otherwise `text` stays null and nothing is
					// written.
					if (text == null && !object.files(picked).contains(file)
							&& packs.get(source) != null) {
						try {
							text = read(packs.get(source), file);
						} catch (IOException failure) {
							text = null;
						}
					}
					// An ini already in `own` is edited again only when it begins with this marker
					// line, so sections can be removed for several objects in turn; any other copy
					// already placed is left as it is.
					if (text != null && (!own.containsKey(key)
							|| new String(text, StandardCharsets.UTF_8).startsWith(
							"; Texture Mixer: another pack was picked for some of these screens, their sections are removed"))) {
						own.put(key, PackRules.withoutOptiGuiSections(text, object.name()));
					}
					// The ini is handled fully above, so it bypasses the check on paths already
					// taken.
					continue;
				}

				// From here on, a path already placed by the pick or an earlier step always wins.
				if (own.containsKey(key)) {
					continue;
				}

				if (PackRules.isAnimRule(path)) {
					own.put(key, PackRules.DISABLED_ANIM);
					// Every disabled animation rule shares this one transparent texture under the
					// texturemixer namespace.
					own.put(packPath(Ids.of("texturemixer", "textures/misc/animation_off.png")),
							TRANSPARENT_PNG);
				} else if (PackRules.esfRule(path) != null) {
					final String rule = PackRules.esfRule(path);
					// Several files can map to one ESF rule, so the rule is disabled only when no
					// file of the pick in the same namespace maps to it, and it is written once.
					final boolean picks = object.files(picked).stream()
							.anyMatch(other -> other.method_12836().equals(file.method_12836())
									&& rule.equals(PackRules.esfRule(other.method_12832())));
					if (!picks) {
						own.putIfAbsent(packPath(Ids.of(
								file.method_12836(), rule)), PackRules.DISABLED_ESF);
					}
				} else if (PackRules.isGuiRule(path)) {
					own.put(key, PackRules.DISABLED_GUI);
				} else if (PackRules.isCitRule(path)) {
					own.put(key, PackRules.DISABLED_CIT);
				} else if (PackRules.isFusionModifier(path)) {
					own.put(key, PackRules.disabledFusion(path));
				} else if (PackRules.isSky(path)) {
					own.put(key, PackRules.DISABLED_NUIT);
				} else if (path.startsWith("athena/") && path.endsWith(".json")) {
					own.put(key, PackRules.DISABLED_ATHENA);
				} else if (path.equals("puzzle/splash_background.png")) {
					own.put(key, TRANSPARENT_PNG);
				} else if (PackRules.isBetterGrassState(path)
						&& !isBuiltIn(scan, source)) {
					// a built-in pack's copy of the state is used, or else a disabled one
					own.put(key, builtInCopy(scan, object, file, packs, PackRules.DISABLED_BETTERGRASS));
				} else if (PackRules.isVcitModule(path)) {
					final byte[] disabled = disabledVcitModule(packs.get(source), file);
					if (disabled != null) {
						own.put(key, disabled);
					}
				} else if (!isBuiltIn(scan, source)
						&& pickedFolders.stream().anyMatch(folder -> (file.method_12836() + ":" + path).startsWith(folder))) {
					// another pack's file in one of the pick's VCIT folders is covered with the item's own look
					final byte[] cover = vcitCover(object, path, packs.get(picked), packs.get("vanilla"));
					if (cover != null) {
						own.put(key, cover);
					}
				} else if (PackRules.isTargetedPolytone(path)) {
					// the other pack's json is disabled unless the pick has the same json or png
					final class_2960 disabling = Ids.of(file.method_12836(),
							PackRules.polytoneJson(path));
					// The png is the json's path with .json swapped for .png, so a pick that has
					// either one keeps the other pack's json active.
					final String disablingMap = PackRules.polytoneJson(path).replaceFirst("\\.json$", ".png");
					final boolean picks = object.files(picked).stream()
							.anyMatch(other -> other.method_12836().equals(file.method_12836())
									&& (other.method_12832().equals(disabling.method_12832())
									|| other.method_12832().equals(disablingMap)));
					if (!picks) {
						own.putIfAbsent(packPath(disabling), PackRules.DISABLED_POLYTONE);
					}
				} else if (path.endsWith(".moremcmeta")) {
					own.put(key, PackRules.EMPTY_MOREMCMETA);
				} else if (PackRules.isCustomColor(path)) {
					if (path.endsWith("/color.properties")) {
						own.put(key, PackRules.DISABLED_COLOR_PROPERTIES);
					} else if (path.endsWith(".png") || path.endsWith(".properties")) {
						// one properties file per colormap: the default one when the pick has the png,
						// a disabling one otherwise
						final String map = PackRules.colormapStem(path);
						final boolean picksMap = object.files(picked).stream()
								.anyMatch(other -> other.method_12836().equals(file.method_12836())
										&& other.method_12832().equals(map + ".png"));
						own.putIfAbsent(packPath(Ids.of(
								file.method_12836(), map + ".properties")),
								picksMap ? PackRules.DEFAULT_COLORMAP
										: PackRules.disabledColormap(file.method_12836(), path));
					}
				} else if (PackRules.isSkyRule(path)) {
					// disables the rule and puts a transparent texture next to it
					own.put(key, PackRules.DISABLED_SKY);
					// The transparent texture is placed in the same folder as the rule, as
					// texturemixer_off.png.
					own.put(packPath(Ids.of(file.method_12836(),
							FileClassifier.parent(path) + "/texturemixer_off.png")), TRANSPARENT_PNG);
				}
			}
		}
	}

	/** Copies the .mcmeta of each picked png from the highest pack above the pick that has one. */
	private static void inheritMetadata(
			final ConflictObject object,
			final String picked,
			final Map<String, class_3262> packs,
			final Map<String, byte[]> own
	) throws IOException {
		final List<String> sources = object.sources();
		// Packs above the pick are searched from the top down; if the pick is not in the list,
		// `indexOf` gives -1 and every pack is searched.
		final int pickedOrder = sources.indexOf(picked);
		for (final class_2960 file : object.files(picked)) {
			if (!file.method_12832().endsWith(".png")) {
				continue;
			}
			final class_2960 metadata = Ids.tryBuild(file.method_12836(),
					file.method_12832() + ".mcmeta");
			// A mcmeta already copied, such as the pick's own companion, is kept.
			if (metadata == null || own.containsKey(packPath(metadata))) {
				continue;
			}
			// a Fusion metadata file found first stops the search without being copied
			for (int above = sources.size() - 1; above > pickedOrder; above--) {
				final class_3262 pack = packs.get(sources.get(above));
				// Only packs that list this mcmeta for the object are read, and a read failure
				// ends the whole build.
				final byte[] bytes = pack != null && object.files(sources.get(above)).contains(metadata)
						? read(pack, metadata) : null;
				if (bytes != null && isFusionMetadata(bytes)) {
					break;
				}
				if (bytes != null) {
					own.put(packPath(metadata), bytes);
					break;
				}
			}
		}
	}

	/** The highest built-in pack's copy of the file, or the fallback. */
	private static byte[] builtInCopy(
			final ConflictScanResult scan,
			final ConflictObject object,
			final class_2960 file,
			final Map<String, class_3262> packs,
			final byte[] fallback
	) {
		final List<String> sources = object.sources();
		// The highest built-in pack that lists and can read the file wins.
		for (int index = sources.size() - 1; index >= 0; index--) {
			final String id = sources.get(index);
			if (!isBuiltIn(scan, id) || !object.files(id).contains(file) || packs.get(id) == null) {
				continue;
			}
			try {
				final byte[] bytes = read(packs.get(id), file);
				if (bytes != null) {
					return bytes;
				}
			} catch (IOException failure) {
				// The next pack may carry the file.
			}
		}
		return fallback;
	}

	private static boolean isBuiltIn(final ConflictScanResult scan, final String packId) {
		final SourcePack pack = scan.pack(packId);
		// A pack unknown to the scan counts as not built-in.
		return pack != null && pack.builtIn();
	}

	/** The folders, as namespace:library+prefix, that the picked pack's VCIT modules use. */
	private static Set<String> vcitFolders(
			final ConflictObject object,
			final String picked,
			final @Nullable class_3262 pack
	) {
		final Set<String> folders = new HashSet<>();
		if (pack == null) {
			return folders;
		}
		for (final class_2960 file : object.files(picked)) {
			if (!PackRules.isVcitModule(file.method_12832())) {
				continue;
			}
			try {
				final byte[] bytes = read(pack, file);
				// Content that is not a JSON object, or that fails to parse, yields no folders.
				final JsonObject module = bytes != null && Json.parse(
						new String(bytes, StandardCharsets.UTF_8)) instanceof JsonObject parsed ? parsed : null;
				final String prefix = module == null ? null : PackRules.vcitPrefix(module);
				if (prefix != null) {
					for (final String library : PackRules.VCIT_LIBRARIES) {
						folders.add(file.method_12836() + ":" + library + prefix);
					}
				}
			} catch (IOException | RuntimeException ignored) {
				// An unreadable module adds no folders.
			}
		}
		return folders;
	}

	/** The module without its item and with an empty item list. */
	private static byte @Nullable [] disabledVcitModule(
			final @Nullable class_3262 pack,
			final class_2960 file
	) {
		try {
			final byte[] bytes = pack == null ? null : read(pack, file);
			if (bytes == null || !(Json.parse(new String(bytes, StandardCharsets.UTF_8))
					instanceof JsonObject module)) {
				return null;
			}
			module.remove("item");
			// The item is removed and the list emptied, so the module matches no item while
			// keeping its other fields.
			module.add("items", new JsonArray());
			return module.toString().getBytes(StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException ignored) {
			// An unreadable module is left as it is.
		}
		return null;
	}

	/**
	 * Stand-in content for another pack's file in a VCIT folder: the item's texture, or a model or
	 * item definition that points at the item's model.
	 */
	private static byte @Nullable [] vcitCover(
			final ConflictObject object,
			final String path,
			final @Nullable class_3262 pick,
			final @Nullable class_3262 vanilla
	) {
		// For namespace minecraft and name stick, this is "minecraft:item/stick", and the texture
		// looked up is minecraft:textures/item/stick.png.
		final String model = object.namespace() + ":item/" + object.name();
		if (path.endsWith(".png")) {
			// the picked pack's item texture, then vanilla's, else a transparent one
			final class_2960 texture = Ids.tryBuild(object.namespace(),
					"textures/item/" + object.name() + ".png");
			for (final class_3262 source : new class_3262[] {pick, vanilla}) {
				try {
					final byte[] bytes = source != null && texture != null ? read(source, texture) : null;
					if (bytes != null) {
						return bytes;
					}
				} catch (IOException ignored) {
					// the next source speaks
				}
			}
			return TRANSPARENT_PNG;
		}
		if (path.startsWith("models/") && path.endsWith(".json")) {
			return ("{\"parent\":\"" + model + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		if (path.startsWith("items/") && path.endsWith(".json")) {
			return ("{\"model\":{\"type\":\"minecraft:model\",\"model\":\""
					+ model + "\"}}").getBytes(StandardCharsets.UTF_8);
		}
		// Other files in the folder get no cover and stay as they are.
		return null;
	}

	private static boolean isFusionMetadata(final byte[] bytes) {
		try {
			return Json.parse(new String(bytes, StandardCharsets.UTF_8)) instanceof JsonObject object
					&& object.has("fusion");
		} catch (RuntimeException failure) {
			return false;
		}
	}

	private static boolean isCtmRule(final String path) {
		return path.startsWith("optifine/ctm/") && path.endsWith(".properties");
	}

	/** Whether the files include an entity model: a CEM .jem or a Fusion entity model. */
	public static boolean hasOwnModel(final List<class_2960> files) {
		// This is grouped as (CEM folder and .jem) or Fusion entity model, so a Fusion model
		// counts in any folder.
		return files.stream().map(class_2960::method_12832).anyMatch(
				path -> (path.startsWith("emf/cem/") || path.startsWith("optifine/cem/"))
						&& path.endsWith(".jem") || PackRules.isFusionEntityModel(path)
		);
	}

	/**
	 * Neutralizes the files of the packs that are neither the pick nor a helper, unless the pick or a
	 * helper has the same file: CEM properties become neutral, Fusion entity models are disabled, and
	 * textures are replaced by vanilla's.
	 */
	public static void hideOtherPacks(
			final ConflictObject object,
			final String picked,
			final Set<String> helpers,
			final @Nullable class_3262 vanilla,
			final Map<String, byte[]> own
	) {
		// A file listed by the pick or by any helper is never hidden, even when another pack also
		// has it.
		final Set<class_2960> permitted = new HashSet<>(object.files(picked));
		for (final String helper : helpers) {
			permitted.addAll(object.files(helper));
		}
		for (final String source : object.sources()) {
			if (source.equals(picked) || helpers.contains(source)) {
				continue;
			}
			for (final class_2960 file : object.files(source)) {
				final String key = packPath(file);
				if (permitted.contains(file) || own.containsKey(key)) {
					continue;
				}
				final String path = file.method_12832();
				final boolean cemModel = path.startsWith("emf/cem/") || path.startsWith("optifine/cem/");
				// Only CEM properties, Fusion entity models and pngs are replaced; a .jem and
				// other files are left as they are.
				if (cemModel && path.endsWith(".properties")) {
					own.put(key, NEUTRAL_PROPERTIES);
				} else if (PackRules.isFusionEntityModel(path)) {
					own.put(key, PackRules.DISABLED_FUSION_MODEL);
				} else if (path.endsWith(".png")) {
					// vanilla's texture if it has one, otherwise entity textures become transparent
					byte[] vanillaTexture = null;
					try {
						vanillaTexture = vanilla == null ? null : read(vanilla, file);
					} catch (IOException failure) {
						// Treated as missing from vanilla.
					}
					if (vanillaTexture != null) {
						own.put(key, vanillaTexture);
					} else if (path.startsWith("textures/entity/")) {
						own.put(key, TRANSPARENT_PNG);
					}
				}
			}
		}
	}

	/** The given model files and every .jem/.jpm they reference, recursively, within the pack. */
	public static Map<String, byte[]> modelsWithParts(
			final class_3262 pack,
			final List<class_2960> rootFiles
	) {
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Deque<class_2960> queue = new ArrayDeque<>(rootFiles);
		final Set<class_2960> seen = new HashSet<>(queue);
		while (!queue.isEmpty()) {
			final class_2960 root = queue.poll();
			final byte[] bytes;
			try {
				bytes = read(pack, root);
			} catch (IOException failure) {
				// An unreadable file is skipped.
				continue;
			}
			if (bytes == null) {
				continue;
			}
			// A starting file is kept whatever its type, but only .jem and .jpm references are
			// followed, so textures are not collected.
			files.put(packPath(root), bytes);
			for (final class_2960 reference : references(root, bytes)) {
				final String path = reference.method_12832();
				if ((path.endsWith(".jem") || path.endsWith(".jpm"))
						&& seen.add(reference)) {
					queue.add(reference);
				}
			}
		}
		return files;
	}

	/** The place of the file in the pack: assets/<namespace>/<path>. */
	public static String packPath(final class_2960 id) {
		// minecraft:textures/block/stone.png becomes assets/minecraft/textures/block/stone.png.
		return "assets/" + id.method_12836() + "/" + id.method_12832();
	}

	private static byte @Nullable [] read(
			final class_3262 pack,
			final class_2960 id
	) throws IOException {
		final class_7367<InputStream> supplier = Packs.resource(pack, id);
		// A null return means the pack lacks the file; a failing read throws instead.
		if (supplier == null) {
			return null;
		}
		try (InputStream stream = supplier.get()) {
			return stream.readAllBytes();
		}
	}

	/** The files that go with an image: its mcmeta, moremcmeta, emissive and enchant textures and properties. */
	static List<class_2960> companions(final class_2960 image) {
		final String path = image.method_12832();
		if (!path.endsWith(".png")) {
			return List.of();
		}
		// For textures/block/stone.png, the candidates are stone.png.mcmeta, stone.png.moremcmeta,
		// stone_e.png, stone_e.png.mcmeta, stone_enchant.png and stone.properties in the same
		// folder. Candidates that give no valid id are dropped.
		final String base = path.substring(0, path.length() - ".png".length());
		final List<class_2960> companions = new ArrayList<>();
		for (final String candidate : new String[] {
				path + ".mcmeta",
				path + ".moremcmeta",
				base + "_e.png",
				base + "_e.png.mcmeta",
				base + "_enchant.png",
				base + ".properties"
		}) {
			final class_2960 companion = Ids.tryBuild(image.method_12836(), candidate);
			if (companion != null) {
				companions.add(companion);
			}
		}
		return companions;
	}

	private interface StringVisitor {
		void visit(String key, String value);
	}

	/** The files that a .json, .jem or .jpm file references. */
	static List<class_2960> references(final class_2960 file, final byte[] bytes) {
		final String path = file.method_12832();
		final boolean emfLoose = path.endsWith(".jem") || path.endsWith(".jpm");
		if (!(path.endsWith(".json") || emfLoose)) {
			return List.of();
		}
		final JsonElement json;
		try {
			// A file that does not parse references nothing.
			json = Json.parse(new String(bytes, StandardCharsets.UTF_8));
		} catch (RuntimeException failure) {
			return List.of();
		}
		final List<class_2960> references = new ArrayList<>();

		// ctm_textures names its tiles as texture ids
		if (json instanceof JsonObject object && object.get("ctm_textures") instanceof final JsonObject tiles) {
			collectStrings(tiles, (key, value) -> addIfValid(references, textureFile(value)));
		}

		// The first matching branch returns, so a file gets the rules of one type only.
		if (emfLoose) {
			collectStrings(json, (key, value) -> {
				if (key.equals("texture") || key.equals("model") || key.equals("jpm")) {
					addIfValid(references, resolveEmfPath(file, value));
				}
			});
			return references;
		}

		if (path.startsWith("models/") && json instanceof final JsonObject model) {
			if (model.get("parent") instanceof final JsonPrimitive parent) {
				addIfValid(references, modelFile(parent.getAsString()));
			}
			// a texture is either a plain id or an object with a sprite
			if (model.get("textures") instanceof final JsonObject textures) {
				for (final Map.Entry<String, JsonElement> entry : textures.entrySet()) {
					String ref = null;
					if (entry.getValue() instanceof final JsonPrimitive primitive) {
						ref = primitive.getAsString();
					} else if (entry.getValue() instanceof final JsonObject sprite
							&& sprite.get("sprite") instanceof final JsonPrimitive spritePath) {
						ref = spritePath.getAsString();
					}
					addIfValid(references, textureFile(ref));
				}
			}
			collectStrings(model.get("overrides"), (key, value) -> {
				if (key.equals("model")) {
					addIfValid(references, modelFile(value));
				}
			});
			return references;
		}

		if (path.startsWith("polytone/") && path.endsWith(".json")) {
			collectStrings(json, (key, value) -> {
				// a colormap id names both a png and a json under polytone/colormaps/
				final class_2960 colormap = (key.equals("colormap") || key.equals("colormaps"))
						? class_2960.method_12829(value) : null;
				if (colormap != null) {
					addIfValid(references, Ids.tryBuild(colormap.method_12836(),
							"polytone/colormaps/" + colormap.method_12832() + ".png"));
					addIfValid(references, Ids.tryBuild(colormap.method_12836(),
							"polytone/colormaps/" + colormap.method_12832() + ".json"));
				}
			});
			return references;
		}

		if (path.startsWith("bettergrass/") && path.endsWith(".json")) {
			collectStrings(json, (key, value) -> {
				final class_2960 id = class_2960.method_12829(value);
				// A string under "data" names another state file; any other id containing a slash
				// is taken as a texture.
				if (id != null && key.equals("data")) {
					// a data id names another state at <data>.json
					addIfValid(references, Ids.tryBuild(id.method_12836(), id.method_12832() + ".json"));
				} else if (id != null && value.contains("/")) {
					addIfValid(references, textureFile(value));
				}
			});
			return references;
		}

		if (PackRules.isSky(path)) {
			collectStrings(json, (key, value) -> {
				// Sky values ending in .png are already full file ids.
				if (value.endsWith(".png")) {
					addIfValid(references, class_2960.method_12829(value));
				}
			});
			return references;
		}

		if (PackRules.isFusionModifier(path)) {
			collectStrings(json, (key, value) -> {
				if (key.equals("model") || key.equals("default_model") || key.equals("models")
						|| key.equals("append_models") || key.equals("default_model_overrides")
						|| key.equals("append")) {
					addIfValid(references, modelFile(value));
				}
			});
			return references;
		}

		if (path.startsWith("blockstates/") || path.startsWith("items/")) {
			collectStrings(json, (key, value) -> {
				if (key.equals("model") || key.equals("base")) {
					addIfValid(references, modelFile(value));
				}
			});
			return references;
		}

		if (path.startsWith("particles/") && json instanceof JsonObject particle
				&& particle.get("textures") instanceof final JsonArray textures) {
			for (final JsonElement texture : textures) {
				if (texture instanceof final JsonPrimitive ref) {
					// A particle texture "minecraft:flame" becomes
					// minecraft:textures/particle/flame.png.
					final class_2960 tex = class_2960.method_12829(ref.getAsString());
					if (tex != null) {
						addIfValid(references, Ids.tryBuild(tex.method_12836(), "textures/particle/" + tex.method_12832() + ".png"));
					}
				}
			}
			return references;
		}

		// equipment layers name textures under textures/entity/equipment/<layer>/
		if (path.startsWith("equipment/") && json instanceof JsonObject equipment
				&& equipment.get("layers") instanceof final JsonObject layers) {
			for (final Map.Entry<String, JsonElement> layer : layers.entrySet()) {
				collectStrings(layer.getValue(), (key, value) -> {
					if (key.equals("texture")) {
						final class_2960 tex = class_2960.method_12829(value);
						if (tex != null) {
							// In layer "humanoid", texture "minecraft:iron" becomes
							// minecraft:textures/entity/equipment/humanoid/iron.png.
							addIfValid(references, Ids.tryBuild(tex.method_12836(),
									"textures/entity/equipment/" + layer.getKey()
											+ "/" + tex.method_12832() + ".png"));
						}
					}
				});
			}
			return references;
		}

		return references;
	}

	/** Visits every string in the tree with the key it is under. */
	private static void collectStrings(
			final @Nullable JsonElement element,
			final StringVisitor visitor
	) {
		collectStrings(element, "", visitor);
	}

	private static void collectStrings(
			final @Nullable JsonElement element,
			final String key,
			final StringVisitor visitor
	) {
		if (element == null || element.isJsonNull()) {
			return;
		}
		if (element instanceof final JsonObject object) {
			for (final Map.Entry<String, JsonElement> entry : object.entrySet()) {
				// An object's values are visited under their own key; array elements inherit the
				// key of the array, so "models": ["a", "b"] visits both under "models". Numbers
				// and booleans are skipped.
				collectStrings(entry.getValue(), entry.getKey(), visitor);
			}
		} else if (element instanceof final JsonArray array) {
			for (final JsonElement child : array) {
				collectStrings(child, key, visitor);
			}
		} else if (element instanceof final JsonPrimitive primitive && primitive.isString()) {
			visitor.visit(key, primitive.getAsString());
		}
	}

	/** Model id in JSON → the model's own file; builtin models have none. */
	@Nullable
	private static class_2960 modelFile(final @Nullable String model) {
		// "minecraft:block/stone" becomes minecraft:models/block/stone.json.
		if (model == null || model.startsWith("builtin/") || model.startsWith("minecraft:builtin/")) {
			return null;
		}
		final class_2960 id = class_2960.method_12829(model);
		return id == null ? null : Ids.tryBuild(id.method_12836(), "models/" + id.method_12832() + ".json");
	}

	/** Texture id in JSON → the texture's own file (PNG); "#" variables have none. */
	@Nullable
	private static class_2960 textureFile(final @Nullable String texture) {
		// "minecraft:block/stone" becomes minecraft:textures/block/stone.png.
		if (texture == null || texture.startsWith("#")) {
			return null;
		}
		final class_2960 id = class_2960.method_12829(texture);
		return id == null ? null : Ids.tryBuild(id.method_12836(), "textures/" + id.method_12832() + ".png");
	}

	/**
	 * Resolves a jem/jpm reference: a namespaced id, a full path starting with a root folder, or a
	 * path relative to the folder of the referencing file. A value without an extension gets .png.
	 */
	@SuppressWarnings("checkstyle:ReturnCount")
	@Nullable
	private static class_2960 resolveEmfPath(
			final class_2960 from,
			final String value
	) {
		if (value.isBlank()) {
			return null;
		}
		// Any dot counts as an extension, so "cow_horns" becomes "cow_horns.png" but "cow.v2" is
		// left as is.
		String path = value.contains(".") ? value : value + ".png";
		// A value with a colon is read as a full id and is not resolved against the referencing
		// file.
		if (path.contains(":")) {
			return class_2960.method_12829(path);
		}
		for (final String root : ROOT_FOLDERS) {
			if (path.startsWith(root)) {
				return Ids.tryBuild(from.method_12836(), path);
			}
		}
		// From optifine/cem/cow.jem, "cow_horns" resolves to optifine/cem/cow_horns.png; a file
		// with no slash in its path gives an empty folder.
		final String folder = from.method_12832().substring(0, from.method_12832().lastIndexOf('/') + 1);
		return Ids.tryBuild(from.method_12836(), folder + path);
	}

	private static void addIfValid(
			final List<class_2960> list,
			final @Nullable class_2960 id
	) {
		if (id != null) {
			list.add(id);
		}
	}

	/** A 1x1 transparent PNG, to neutralize textures. */
	private static final byte[] TRANSPARENT_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYGBgAAAABQABpfZFQAAAAABJRU5ErkJggg==");
}
