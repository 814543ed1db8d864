package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.util.Ids;

import java.util.Locale;

import net.minecraft.class_1074;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Human names for the ids a texture file sits under: translated names of entities, blocks and items,
 * sound labels, and readable fallbacks built from the ids themselves.
 */
public final class Labels {
	private Labels() {}

	/** A fallback label: underscores and slashes to spaces, each word capitalized. Named ids get their real
	name through {@link #entity} and the like. */
	public static String prettify(String value) {
		StringBuilder label = new StringBuilder();
		// This splits on underscores and slashes and skips the empty pieces that doubled, leading
		// or trailing separators leave; "oak_log/top" gives "Oak Log Top". Only the first letter
		// of each word changes.
		for (String word : value.split("[_/]")) {
			if (word.isEmpty()) continue;
			if (!label.isEmpty()) label.append(' ');
			label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		// A value with no word in it, such as "" or "__", comes back unchanged.
		return label.isEmpty() ? value : label.toString();
	}

	/** A lowercase, accent-free form of {@code value} for search matching; the dotless ı counts as i. */
	public static String searchKey(String value) {
		// Lowercasing with Locale.ROOT keeps the result independent of the user's locale. The
		// dotless ı is mapped by hand because it has no decomposition to i.
		String key = value.toLowerCase(Locale.ROOT).replace('\u0131', 'i');
		// NFD splits accented letters into a base letter and combining marks, which \p{M} then
		// removes, so "é" becomes "e".
		return java.text.Normalizer.normalize(key, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** The entity's translated name when it is a registered entity type, null otherwise. */
	public static @Nullable String entity(String namespace, String path) {
		class_2960 id = Ids.tryBuild(namespace, path);
		class_1299<?> entity = id == null ? null : class_7923.field_41177.method_17966(id).orElse(null);
		return entity == null ? null : name(entity.method_5882(), entity.method_5897());
	}

	/** The block's translated name when it is a registered block, null otherwise. */
	public static @Nullable String block(String namespace, String path) {
		class_2960 id = Ids.tryBuild(namespace, path);
		class_2248 block = id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
		return block == null ? null : name(block.method_9518());
	}

	/** The item's translated name when it is a registered item, null otherwise. Music discs fold in their
	song's title, and smithing templates their pattern or upgrade's (lookups that find nothing keep the
	bare item name). */
	public static @Nullable String item(String namespace, String path) {
		class_2960 id = Ids.tryBuild(namespace, path);
		class_1792 item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
		if (item == null) return null;
		String name = name(item.method_7854().method_7964());
		// Song and trim details are only added to a name that exists. "music_disc_x" looks up
		// "jukebox_song.<namespace>.x".
		if (name != null && path.startsWith("music_disc_")) {
			String song = translated("jukebox_song." + namespace + "." + path.substring("music_disc_".length()));
			return song == null ? name : name + " · " + song;
		}
		if (name != null && path.endsWith("_smithing_template")) {
			String base = path.substring(0, path.length() - "_smithing_template".length());
			// "x_armor_trim_smithing_template" looks up "trim_pattern.<namespace>.x". Any other
			// "y_smithing_template" looks up "upgrade.<namespace>.y".
			String detail = base.endsWith("_armor_trim")
					? translated("trim_pattern." + namespace + "." + base.substring(0, base.length() - "_armor_trim".length()))
					: translated("upgrade." + namespace + "." + base);
			return detail == null ? name : name + " · " + detail;
		}
		return name;
	}

	/** {@code component}'s display text, preferring the vanilla translation of its key, stripped of
	decoration; null when nothing readable is left. */
	public static @Nullable String name(class_2561 component) {
		// Only components with translatable contents have a key to check against the vanilla
		// entries; anything else is read as its plain text.
		return component.method_10851() instanceof class_2588 translatable ? name(translatable.method_11022(), component) : visible(component.getString());
	}

	/** {@code key}'s vanilla translation when there is one, {@code component}'s own text otherwise. */
	private static @Nullable String name(String key, class_2561 component) {
		String vanilla = vanillaText(key);
		// The vanilla entry wins over the component's own text, so lang entries from packs higher
		// in the stack don't change the label.
		return vanilla != null ? visible(vanilla) : visible(component.getString());
	}

	/**
	 * A translation key in the game's loaded language, stripped of decoration; null when the key is
	 * unknown or nothing readable is left.
	 */
	public static @Nullable String translated(String key) {
		String vanilla = vanillaText(key);
		if (vanilla != null) return visible(vanilla);
		// Keys without a vanilla entry, such as this mod's own, fall back to the loaded language.
		return class_2477.method_10517().method_4678(key) ? visible(class_1074.method_4662(key)) : null;
	}

	/* Minecraft's own lang entries (English, overlaid with the selected language), read from the vanilla
	pack or else the bottom of the resource stack. Rebuilt whenever the selected language changes. */

	private static java.util.Map<String, String> vanillaLanguage = java.util.Map.of();
	private static @Nullable String vanillaLanguageCode;

	/** The loaded language's vanilla entry, null when neither the loaded language nor English has one. */
	private static @Nullable String vanillaText(String key) {
		String code = class_310.method_1551().method_1526().method_4669();
		// The table is keyed by language code and starts unset, so the first call builds it. The
		// code is stored before reading, so a language whose files fail to read keeps an empty or
		// partial table until the language changes.
		if (!code.equals(vanillaLanguageCode)) {
			vanillaLanguageCode = code;
			java.util.Map<String, String> language = new java.util.HashMap<>();
			PackLookup vanilla = PackLookup.of("vanilla");
			// English is read first and the selected language second, so its entries replace
			// English ones and keys it lacks keep the English text. The en_us file is read only
			// once.
			for (String file : code.equals("en_us") ? java.util.List.of("en_us") : java.util.List.of("en_us", code)) {
				class_2960 id = Ids.of("minecraft", "lang/" + file + ".json");
				// The vanilla pack's copy is used when it has one, otherwise the stack's first
				// entry.
				byte[] data = vanilla.inPack(id) ? vanilla.read(id) : bottomOfStack(id);
				if (data == null) continue;
				try {
					// A file that fails to parse or isn't a JSON object adds nothing, and the
					// other file still counts.
					Json.parse(new String(data, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
							.forEach(entry -> {
						// Only primitive values are kept; nested objects and arrays are skipped.
						if (entry.getValue().isJsonPrimitive()) language.put(entry.getKey(), entry.getValue().getAsString());
					});
				} catch (RuntimeException ignored) {
				}
			}
			// The finished table replaces the old one in one assignment.
			vanillaLanguage = language;
		}
		return vanillaLanguage.get(key);
	}

	private static byte @Nullable [] bottomOfStack(class_2960 id) {
		var stack = com.mg37.texturemixer.compat.Resources.stack(class_310.method_1551().method_1478(), id);
		if (stack.isEmpty()) return null;
		try (java.io.InputStream in = stack.get(0).method_14482()) {
			return in.readAllBytes();
		} catch (java.io.IOException e) {
			// A read failure yields null, so the caller skips that language file.
			return null;
		}
	}

	/**
	 * A sound label built from its path: {@code dig/<x>} and {@code step/<x>} read "<x> · <dig/step>",
	 * {@code block/<block>/...} and {@code mob/<mob>/...} read the block or mob's name and the file,
	 * other paths read the parent folder and the file, collapsing when both are the same.
	 */
	static String sound(String namespace, String path) {
		// Without translations, "dig/stone" gives "Stone · Dig", "block/x/break1" gives the
		// block's name and "Break1", "ambient/cave/cave1" gives "Cave · Cave1", and "x/x"
		// collapses to "X".
		String[] parts = path.split("/");
		String file = parts[parts.length - 1];
		if (parts.length == 2 && (parts[0].equals("dig") || parts[0].equals("step")))
			return word(file) + " · " + word(parts[0]);
		if (parts.length >= 3 && parts[0].equals("block")) {
			// This tries the block, then a "_block" form of the name, then an item of that name.
			// The prettified name is the last resort.
			String block = firstNonNull(prettify(parts[1]), block(namespace, parts[1]), block(namespace, parts[1] + "_block"), item(namespace, parts[1]));
			return block + " · " + word(file);
		}
		if (parts.length >= 3 && parts[0].equals("mob"))
			return firstNonNull(prettify(parts[1]), entity(namespace, parts[1])) + " · " + word(file);
		if (parts.length >= 2) {
			String parent = parts[parts.length - 2];
			return parent.equals(file) ? word(file) : word(parent) + " · " + word(file);
		}
		return word(file);
	}

	/** A sound word: the translated {@code texturemixer.sound.word.<key>} when present, the prettified key otherwise. */
	private static String word(String key) {
		String lang = "texturemixer.sound.word." + key;
		return class_2477.method_10517().method_4678(lang) ? class_1074.method_4662(lang) : prettify(key);
	}

	/** The first non-blank name, {@code fallback} when {@code names} are all blank or missing. */
	public static String firstNonNull(String fallback, @Nullable String... names) {
		// Blank names are skipped as well as null ones.
		for (String name : names) if (name != null && !name.isBlank()) return name;
		return fallback;
	}

	/** Strips formatting codes, private-use, unassigned, format and control characters and surrounding spaces
	from a display name; null if no letter or digit is left. */
	static @Nullable String visible(@Nullable String text) {
		if (text == null) return null;
		// "§." drops each formatting code together with the character after the section sign.
		String plain = text.replaceAll("§.", "");
		StringBuilder stripped = new StringBuilder();
		plain.codePoints()
				.filter(c -> Character.getType(c) != Character.PRIVATE_USE && Character.getType(c) != Character.UNASSIGNED
						&& Character.getType(c) != Character.FORMAT && Character.getType(c) != Character.CONTROL)
				.forEach(stripped::appendCodePoint);
		String name = stripped.toString().trim();
		// A name left with only punctuation, symbols or spaces counts as unreadable and gives
		// null.
		return name.codePoints().anyMatch(Character::isLetterOrDigit) ? name : null;
	}
}
