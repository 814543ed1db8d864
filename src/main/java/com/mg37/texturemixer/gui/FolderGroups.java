/*
 * Sorts resource folders into picker tab groups and gives each folder a display name. of picks a
 * rule list by category and returns the group of the first rule whose test accepts the path.
 * Non-vanilla GUI folders and folders that no rule matches get fixed groups. label reads the
 * folder's last path segment and, depending on the path prefix, tries translations or registry
 * names before a prettified segment. word returns null for untranslated keys so that firstNonNull
 * moves past them.
 */
package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.util.Ids;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1074;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Plain folder-name heuristics for the folder tabs. This names the area a folder sits in
 * (e.g. "items/"), not what it holds.
 */
final class FolderGroups {

	private FolderGroups() {}

	/**
	 * id becomes the suffix of the group's translation key, and order is the tab's sort position.
	 * Matching goes by position in the list, not by order, so in OTHER the weather rule (order 2)
	 * must sit above sky (order 1): textures/environment/ would otherwise also catch rain and
	 * snow.
	 */
	private record Rule(String id, int order, Predicate<String> test) {}

	/** Groups for folders outside the GUI, sound and particle categories; the first matching rule wins. */
	private static final List<Rule> OTHER = List.of(
			new Rule("templates", 0, p -> p.startsWith("models/")),
			new Rule("weather", 2, p -> p.startsWith("textures/environment/rain") || p.startsWith("textures/environment/snow")),
			new Rule("sky", 1, p -> p.startsWith("textures/environment/") || p.startsWith("optifine/sky/")),
			new Rule("paintings", 3, p -> p.startsWith("textures/painting/")),
			new Rule("map", 4, p -> p.startsWith("textures/map/")),
			new Rule("screen_effects", 5, p -> p.startsWith("textures/misc/")),
			new Rule("optifine", 6, p -> p.startsWith("optifine")),
			new Rule("shaders", 7, p -> p.startsWith("shaders") || p.startsWith("post_effect")),
			new Rule("texts", 8, p -> p.startsWith("texts")),
			new Rule("punchy", 9, p -> p.startsWith("punchy/")),
			new Rule("polytone", 10, p -> p.startsWith("polytone/"))
		);

	/** Groups for vanilla GUI folders. */
	private static final List<Rule> GUI = List.of(
			new Rule("inventory", 0, p -> p.startsWith("container")),
			new Rule("hud", 1, p -> p.startsWith("hud") || p.startsWith("gamemode_switcher") || p.startsWith("spectator") || p.startsWith("boss_bar")),
			new Rule("effects", 2, p -> p.startsWith("mob_effect")),
			new Rule("widgets", 3, p -> p.startsWith("widget") || p.startsWith("icon")),
			new Rule("title", 4, p -> p.startsWith("title") || p.startsWith("panorama")),
			new Rule("menus", 5, p -> p.startsWith("advancements") || p.startsWith("recipe_book") || p.startsWith("statistics") || p.startsWith("toast") || p.startsWith("social_interactions") || p.startsWith("server_list") || p.startsWith("world_list") || p.startsWith("realm") || p.startsWith("transferable_list") || p.startsWith("pending_invite") || p.startsWith("notification")),
			new Rule("signs", 6, p -> p.startsWith("hanging_signs") || p.startsWith("sign")),
			new Rule("book", 7, p -> p.startsWith("book"))
		);

	/** Groups for sound folders. */
	private static final List<Rule> SOUNDS = List.of(
			new Rule("block_sounds", 0, p -> p.startsWith("dig/") || p.startsWith("step/") || p.startsWith("block/")),
			new Rule("mob_sounds", 1, p -> p.startsWith("mob/") || p.startsWith("esf/")),
			new Rule("item_sounds", 2, p -> p.startsWith("item/")),
			new Rule("music", 3, p -> p.startsWith("music") || p.startsWith("records")),
			new Rule("ambient", 4, p -> p.startsWith("ambient") || p.startsWith("weather")),
			new Rule("damage", 5, p -> p.startsWith("damage")),
			new Rule("liquid", 6, p -> p.startsWith("liquid") || p.startsWith("fire")),
			new Rule("ui_sounds", 7, p -> p.startsWith("random") || p.startsWith("ui") || p.startsWith("note"))
		);

	/** Groups for particle folders, matched anywhere in the name. */
	private static final List<Rule> PARTICLES = List.of(
			new Rule("fire", 0, p -> p.contains("flame") || p.contains("lava") || p.contains("smoke") || p.contains("soul") || p.contains("ember") || p.contains("fire") || p.contains("spark")),
			new Rule("water", 1, p -> p.contains("bubble") || p.contains("splash") || p.contains("drip") || p.contains("rain") || p.contains("water") || p.contains("fishing") || p.contains("nautilus")),
			new Rule("magic", 2, p -> p.contains("enchant") || p.contains("effect") || p.contains("spell") || p.contains("glint") || p.contains("glow") || p.contains("witch") || p.contains("portal") || p.contains("totem") || p.contains("sculk") || p.contains("shriek") || p.contains("trial") || p.contains("vault") || p.contains("ominous") || p.contains("end_rod")),
			new Rule("combat", 3, p -> p.contains("crit") || p.contains("damage") || p.contains("sweep") || p.contains("angry") || p.contains("heart") || p.contains("happy") || p.contains("note"))
		);

	/** The folder tab group for the folder at {@code path} in {@code category}, owned by {@code namespace};
	non-vanilla GUI folders all go to the mods group. */
	static PickerTab.Group of(Category category, String namespace, String path) {
		// Only the exact namespace "minecraft" counts as vanilla.
		boolean vanilla = namespace.equals("minecraft");
		// Order 50 sorts the mods group after every rule group and before the catch-all at 100.
		if (category == Category.GUI && !vanilla) return group("mods", 50);
		// Every category except GUI, SOUNDS and PARTICLES uses the OTHER rules.
		List<Rule> rules = switch (category) {
			case GUI -> GUI;
			case SOUNDS -> SOUNDS;
			case PARTICLES -> PARTICLES;
			default -> OTHER;
		};
		// The first match wins, so earlier rules shadow later ones. For example, the particle path
		// "lava_drip" contains both "lava" and "drip", and it lands in fire because that rule
		// comes before water.
		for (Rule rule : rules) if (rule.test().test(path)) return group(rule.id(), rule.order());
		// Paths that no rule accepts share one group at order 100, which sorts it after all rule
		// groups and after mods.
		return group("other", 100);
	}

	/** A folder group with a translated title. */
	private static PickerTab.Group group(String id, int order) {
		// The title key is "texturemixer.group.folder." plus the id, such as
		// texturemixer.group.folder.sky. The order value is passed through unchanged.
		return new PickerTab.Group(order, class_2561.method_43471("texturemixer.group.folder." + id));
	}

	/** Names a folder by {@code path}, resolving what its contents refer to (e.g. painting folders by their painting)
	before falling back to a rendering of the folder's name. */
	static String label(String namespace, String path) {
		// When the path has no slash, lastIndexOf gives -1 and the whole path is kept. For "a/b/c"
		// the result is "c".
		String folder = path.substring(path.lastIndexOf('/') + 1);
		// This may be null when no texturemixer.word entry exists; firstNonNull then skips it.
		String fallback = word(folder);

		// Labels.firstNonNull takes its fallback first, so the prettified name appears only when
		// the painting title and the word lookup are both null or blank.
		if (path.startsWith("textures/painting/")) return Labels.firstNonNull(Labels.prettify(folder),
				Labels.translated("painting." + namespace + "." + folder + ".title"), fallback);
		if (path.startsWith("hanging_signs/")) return Labels.firstNonNull(Labels.prettify(folder), Labels.block(namespace, folder + "_hanging_sign"), fallback);
		if (path.startsWith("models/")) {
			// A "template_" prefix is dropped before lookups, so "template_foo" is looked up as
			// "foo".
			String base = folder.startsWith("template_") ? folder.substring("template_".length()) : folder;
			// The prettify fallback keeps this value non-null, so the template label always has
			// text to format in.
			String of = Labels.firstNonNull(Labels.prettify(base), word(base), Labels.block(namespace, base), Labels.item(namespace, base));
			return class_1074.method_4662("texturemixer.label.template", of);
		}
		// The word keys are prefixed by source, as in texturemixer.word.polytone.<folder>, so they
		// cannot clash with the plain words.
		if (path.startsWith("polytone/")) return Labels.firstNonNull(Labels.prettify(folder), word("polytone." + folder), fallback);
		if (path.startsWith("optifine/")) return Labels.firstNonNull(Labels.prettify(folder), word("optifine." + folder), fallback);
		// Punchy folders fall back to an item name instead of the plain word for the folder.
		if (path.startsWith("punchy/")) return Labels.firstNonNull(Labels.prettify(folder), word("punchy." + folder), Labels.item(namespace, folder));
		if (path.startsWith("mob_effect/")) {
			// tryBuild can give null for an id it cannot build. No registry lookup happens then,
			// and the label falls through to the word or the prettified name.
			class_2960 effect = Ids.tryBuild(namespace, folder);
			String name = effect != null
					? class_7923.field_41174.method_17966(effect).map(e -> Labels.translated(e.method_5567())).orElse(null)
					: null;
			return Labels.firstNonNull(Labels.prettify(folder), name, fallback);
		}
		// For general folders the order of attempts is the word translation, then a block, an item
		// and an entity name, and the prettified segment only last.
		return Labels.firstNonNull(Labels.prettify(folder), fallback, Labels.block(namespace, folder), Labels.item(namespace, folder), Labels.entity(namespace, folder));
	}

	/** The translated "texturemixer.word.<word>" name, or null when untranslated. */
	static @Nullable String word(String word) {
		String key = "texturemixer.word." + word;
		// The key's presence is checked first, so a missing translation yields null rather than a
		// translated string for firstNonNull to accept.
		return class_2477.method_10517().method_4678(key) ? class_1074.method_4662(key) : null;
	}
}
