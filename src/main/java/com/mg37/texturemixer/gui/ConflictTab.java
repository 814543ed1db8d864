/*
 * Backs one picker tab for a conflict category. refresh takes the scan snapshot's conflict objects
 * for this tab, labels them and sorts them, and the other methods read and write pending pack
 * picks per object key in the shared PendingChanges. Pack options are each object's sources in
 * reverse order, and every index taken or returned here refers to that reversed list.
 * renderPreview chooses one renderer per frame: overlay grid, entity or model view, flat texture
 * or file list. It records in preview3dShown whether a 3D view was drawn, which drag and click
 * handling then read.
 */
package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.api.TextureMixerApi;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.conflict.DependencyResolver;
import com.mg37.texturemixer.conflict.FileClassifier;
import com.mg37.texturemixer.conflict.MobNames;
import com.mg37.texturemixer.preview.EmfCompat;
import com.mg37.texturemixer.preview.PreviewRenderers;
import com.mg37.texturemixer.preview.SoundPreview;
import com.mg37.texturemixer.scan.ScanManager;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.util.Images;
import com.mg37.texturemixer.util.Notifier;
import com.mg37.texturemixer.util.PngInfo;
import com.mg37.texturemixer.variant.VariantEntry;
import com.mg37.texturemixer.variant.VariantPaths;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.class_1074;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * One conflict scan category: the conflict objects of a {@link Category}, keyed by their
 * conflict key, with the pending pack pick for each.
 */
final class ConflictTab implements PickerTab {

	/**
	 * Cap on file path lines in details; with 15 files, 12 paths are listed and then one "... +3"
	 * line.
	 */
	private static final int MAX_DETAIL_FILES = 12;
	/**
	 * Pack id that blockEntityModels treats as a reset to vanilla, which swaps every loose model
	 * file for its neutral form.
	 */
	private static final String VANILLA = "vanilla";

	/**
	 * Decides which objects refresh keeps, how they are grouped, and which preview path and
	 * preview action apply.
	 */
	private final Category category;
	/**
	 * Shared pick state: choose, reset, setSplit and splitChoose change its conflicts and gui maps
	 * in place, and the saved values are read back to detect modified keys.
	 */
	private final PendingChanges pending;

	/**
	 * Never null; refresh puts EMPTY here when there is no snapshot, so packTitle and lock checks
	 * still work before the first scan.
	 */
	private ConflictScanner.ConflictScanResult scan = ConflictScanner.ConflictScanResult.EMPTY;
	/**
	 * Replaced as a whole on each refresh with an insertion-ordered map in label order; unknown
	 * keys make most lookups return an empty list, -1, null or false.
	 */
	private Map<String, ConflictScanner.ConflictObject> objects = Map.of();
	/**
	 * Copy of the objects' key set in the same sorted order, handed out unchanged by keys().
	 */
	private List<String> keys = List.of();
	/**
	 * Filled for every shown object during refresh, since the sort reads it; icons and groups are
	 * filled lazily on first request.
	 */
	private final Map<String, String> labels = new HashMap<>();
	private final Map<String, class_1799> icons = new HashMap<>();
	private final Map<String, PickerTab.Group> groups = new HashMap<>();

	/**
	 * Keyed by "pack|key"; an empty Optional caches a failed search, so firstOwnTexture does not
	 * run again every frame.
	 */
	private final Map<String, Optional<class_2960>> ownTextures = new HashMap<>();
	/** Each pack's overlay tile for an overlay CTM object, found once per pack. */
	private final Map<String, Optional<class_2960>> overlayTiles = new HashMap<>();
	/**
	 * Per key, whether the active resource manager has an items/<name>.json for the object;
	 * cleared on refresh.
	 */
	private final Map<String, Boolean> hasItemDefinition = new HashMap<>();
	/**
	 * Main model view; the inventory view below is used only for the split GUI preview, so the two
	 * keep separate state.
	 */
	private final ModelPreview modelPreview = new ModelPreview();
	private final ModelPreview inventoryPreview = new ModelPreview(true);
	private final MobPreview entityPreview = new MobPreview();
	/**
	 * Reset at the start of each renderPreview and set when a model or entity view drew; draggable
	 * and previewClick read it.
	 */
	private boolean preview3dShown;
	/**
	 * Grows with each play, so repeated plays step through the browsed pack's .ogg files in turn.
	 */
	private int soundIndex;

	ConflictTab(Category category, PendingChanges pending) {
		this.category = category;
		this.pending = pending;
	}

	@Override
	public class_2561 title() {
		return this.category.title();
	}

	@Override
	public void refresh(@Nullable ScanManager.ScanSnapshot snapshot) {
		// A null snapshot means no scan yet; the tab then shows nothing.
		this.scan = snapshot == null ? ConflictScanner.ConflictScanResult.EMPTY : snapshot.conflicts();
		// These caches hold per-pack file lookups that a new snapshot can make stale, so they are
		// dropped before objects are rebuilt.
		this.ownTextures.clear();
		this.overlayTiles.clear();
		this.hasItemDefinition.clear();
		this.modelPreview.clear();
		this.inventoryPreview.clear();
		List<ConflictScanner.ConflictObject> shown = new ArrayList<>();
		if (this.category == Category.BLOCKS || this.category == Category.ITEMS) {
			// Blocks and items are split between the two tabs by their creative tab; a block
			// without an item of its own always goes under Blocks.
			for (Category source : new Category[] { Category.BLOCKS, Category.ITEMS }) {
				for (ConflictScanner.ConflictObject object : this.scan.objects(source)) {
					// A block object whose id has no item of the same id is forced into Blocks;
					// otherwise the content item's creative tab decides, and a null answer keeps
					// the object's own category. For example, an ITEMS object whose item
					// inBlockTab reports TRUE moves into the Blocks tab. Both tabs run this same
					// test over both sources, so each object lands in only one of them.
					Boolean blockTab = object.category() == Category.BLOCKS && !hasOwnItem(object) ? Boolean.TRUE
							: ListIcons.inBlockTab(contentItem(object));
					Category tab = blockTab == null ? object.category() : (blockTab ? Category.BLOCKS : Category.ITEMS);
					// Objects that TextureMixerApi.hidden reports for this scan are left out of
					// every tab.
					if (tab == this.category && !TextureMixerApi.hidden(this.scan, object)) {
						shown.add(object);
					}
				}
			}
		} else {
			for (ConflictScanner.ConflictObject object : this.scan.objects(this.category)) {
				if (!TextureMixerApi.hidden(this.scan, object)) {
					shown.add(object);
				}
			}
		}
		// Labels are rebuilt before sorting because the comparator looks each one up here.
		this.labels.clear();
		this.icons.clear();
		this.groups.clear();
		for (ConflictScanner.ConflictObject object : shown) {
			this.labels.put(object.key(), this.computeLabel(object));
		}
		// Case-insensitive label order with the key as tie-break, so two objects sharing the label
		// "Oak Log" still come out in a fixed order.
		shown.sort(Comparator.comparing((ConflictScanner.ConflictObject object) -> this.labels.get(object.key()),
				String.CASE_INSENSITIVE_ORDER).thenComparing(ConflictScanner.ConflictObject::key));

		// An insertion-ordered map keeps objects and keys in the same sorted order.
		Map<String, ConflictScanner.ConflictObject> byKey = new LinkedHashMap<>();
		for (ConflictScanner.ConflictObject object : shown) {
			byKey.put(object.key(), object);
		}
		this.objects = byKey;
		this.keys = List.copyOf(byKey.keySet());
	}

	/**
	 * Builds the base name by category, then adds the namespace for anything outside minecraft, so
	 * a base "X" from namespace "example" becomes "X (example)".
	 */
	private String computeLabel(ConflictScanner.ConflictObject object) {
		String namespace = object.namespace();
		String path = object.name();
		String base = switch (object.category()) {
			case MOBS -> Labels.firstNonNull(Labels.prettify(path), Labels.entity(namespace, path),
					Labels.block(namespace, path));
			case BLOCKS -> Labels.firstNonNull(Labels.prettify(path), Labels.block(namespace, path));
			// Armour paths such as "armor/gold" are labelled through the armor translation key
			// with the material label from armorLabel.
			case ITEMS -> path.startsWith("armor/")
					? class_1074.method_4662("texturemixer.conflict.armor", armorLabel(namespace, path))
					: Labels.firstNonNull(Labels.prettify(path), Labels.item(namespace, path));
			case SOUNDS -> Labels.sound(namespace, path);
			default -> FolderGroups.label(namespace, path);
		};
		return namespace.equals("minecraft") ? base : base + " (" + namespace + ")";
	}

	@Override
	public List<String> keys() {
		return this.keys;
	}

	@Override
	public class_1799 icon(String key) {
		// Unknown keys get the class_1799.field_8037 constant; other icons are built once per key
		// and cached until the next refresh.
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object == null) {
			return class_1799.field_8037;
		}
		return this.icons.computeIfAbsent(key, ignored -> switch (object.category()) {
			case MOBS -> ListIcons.forEntity(MobNames.entityFor(object.namespace(), object.name()));
			case BLOCKS -> ListIcons.forBlock(object.namespace(), object.name());
			case ITEMS -> ListIcons.forItem(object.namespace(), object.name());
			case SOUNDS -> ListIcons.forSound(object.namespace(), object.name());
			case GUI -> new class_1799(class_1802.field_8892);
			case PARTICLES -> new class_1799(class_1802.field_8450);
			default -> new class_1799(class_1802.field_8407);
		});
	}

	@Override
	public PickerTab.@Nullable Group group(String key) {
		// Only non-null groups are cached, so a key with no group (for example a MOBS object) is
		// worked out again on each call.
		PickerTab.Group cached = this.groups.get(key);
		if (cached != null) {
			return cached;
		}
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object == null) {
			return null;
		}
		PickerTab.Group group = switch (this.category) {
			// Blocks and items are grouped by their content item and by this tab, not by the
			// object's own category, matching the split done in refresh.
			case BLOCKS, ITEMS ->
				ObjectGroups.of(object, contentItem(object), this.category);
			case SOUNDS, GUI, PARTICLES, OTHER -> FolderGroups.of(object.category(), object.namespace(), object.name());
			default -> null;
		};
		if (group != null) {
			this.groups.put(key, group);
		}
		return group;
	}

	/** The armour material's display name, falling back to the armour item's name. */
	private static String armorLabel(String namespace, String path) {
		// The material is the path after "armor/", so "armor/gold" gives "gold"; the candidates
		// follow the same firstNonNull pattern as computeLabel.
		String material = path.substring("armor/".length());
		class_1799 icon = ListIcons.knownItem(namespace, path);
		// When the icon is this item but the material is not "iron", the icon's name is not used as
		// the last fallback.
		boolean ironFallback = icon.method_7909() == class_1802.field_8523 && !material.equals("iron");
		String fallback = ironFallback ? null : Labels.name(icon.method_7964());
		return Labels.firstNonNull(Labels.prettify(material), FolderGroups.word(material), fallback);
	}

	/** True when the object names a registered block whose item has the same id. */
	private static boolean hasOwnItem(ConflictScanner.ConflictObject object) {
		// An id that Ids.tryBuild cannot build, or one naming no registered block, counts as
		// having no own item, which sends the object to Blocks in refresh.
		class_2960 id = Ids.tryBuild(object.namespace(), object.name());
		class_2248 block = id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
		return block != null && class_7923.field_41178.method_10221(block.method_8389()).equals(id);
	}

	/** The item stack standing for a conflict object. */
	private static class_1799 contentItem(ConflictScanner.ConflictObject object) {
		// Blocks use the block icon and everything else the known item; refresh uses this to pick
		// the tab, and group uses it to place the object.
		return object.category() == Category.BLOCKS
				? ListIcons.forBlock(object.namespace(), object.name())
				: ListIcons.knownItem(object.namespace(), object.name());
	}

	@Override
	public boolean matches(String key, String query) {
		// The label, the raw key and each source pack's title are passed through Labels.searchKey
		// before the contains test; the query itself is used as given.
		if (Labels.searchKey(this.label(key)).contains(query) || Labels.searchKey(key).contains(query)) {
			return true;
		}
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object != null) {
			for (String source : object.sources()) {
				if (Labels.searchKey(this.packTitle(source)).contains(query)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasConflictFilter() {
		return true;
	}

	@Override
	public boolean isConflict(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		// Conflict status depends on the current scan as well as the object, so it is always asked
		// with this.scan.
		return object != null && object.isConflict(this.scan);
	}

	@Override
	public String label(String key) {
		// Keys without a label fall back to the raw key text.
		return this.labels.getOrDefault(key, key);
	}

	@Override
	public String status(String key) {
		// A locked object shows only the locked text, whatever picks are pending for it.
		if (this.locked(key)) {
			return class_1074.method_4662("texturemixer.conflict.locked_short");
		}
		String conflict = this.pending.conflicts.get(key);
		// With no pick the default text is shown; a split adds the GUI pack, giving for example
		// "Pack A / Pack B".
		String text = conflict == null
				? class_1074.method_4662("texturemixer.default_short")
				: this.packTitle(conflict);
		String gui = this.pending.gui.get(key);
		return gui == null ? text : text + " / " + this.packTitle(gui);
	}

	@Override
	public int statusColor(String key) {
		if (this.locked(key)) {
			return Theme.WARNING;
		}
		return this.pending.conflicts.containsKey(key) || this.pending.gui.containsKey(key)
				? Theme.YELLOW : Theme.DIM;
	}

	@Override
	public boolean modified(String key) {
		// Compares both pending maps with the saved state, so picking a pack and then choosing the
		// saved pack again does not count as modified.
		return !Objects.equals(this.pending.conflicts.get(key), this.pending.savedConflict(key))
				|| !Objects.equals(this.pending.gui.get(key), this.pending.savedGui(key));
	}

	@Override
	public boolean hasPick(String key) {
		return this.pending.conflicts.containsKey(key) || this.pending.gui.containsKey(key);
	}

	/** The object's source packs in reverse order. */
	private List<String> options(String key) {
		// Sources [a, b, c] become options [c, b, a], so index 0 is c; a new list is built on
		// every call.
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object == null) {
			return List.of();
		}
		List<String> options = new ArrayList<>(object.sources());
		Collections.reverse(options);
		return options;
	}

	@Override
	public int optionCount(String key) {
		return this.options(key).size();
	}

	@Override
	public int chosenIndex(String key) {
		String chosen = this.pending.conflicts.get(key);
		// Gives -1 both when there is no pick and when the picked pack is no longer among the
		// sources.
		return chosen == null ? -1 : this.options(key).indexOf(chosen);
	}

	@Override
	public int defaultIndex(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		// Gives the position of the scan's default winner in the reversed options, or -1 when it
		// is not among them.
		return object == null ? -1 : this.options(key).indexOf(object.defaultWinner());
	}

	@Override
	public class_2561 selectorLabel(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object == null) {
			return class_2561.method_43473();
		}
		if (this.locked(key)) {
			// A locked object names the default winner as the pack it stays on.
			return class_2561.method_43469("texturemixer.conflict.locked", this.packTitle(object.defaultWinner()));
		}
		String chosen = this.pending.conflicts.get(key);
		return chosen == null
				? class_2561.method_43469("texturemixer.conflict.default", this.packTitle(object.defaultWinner()))
				: class_2561.method_43470(this.packTitle(chosen));
	}

	@Override
	public boolean locked(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		return object != null && object.isLocked(this.scan);
	}

	@Override
	public void choose(String key, int index) {
		List<String> options = this.options(key);
		// Locked keys and out-of-range indexes are ignored without any notice.
		if (!this.locked(key) && index >= 0 && index < options.size()) {
			this.pending.conflicts.put(key, options.get(index));
		}
	}

	@Override
	public void reset(String key) {
		// Clears both the main pick and any split GUI pick, so the key goes back to the default
		// winner.
		this.pending.conflicts.remove(key);
		this.pending.gui.remove(key);
	}

	@Override
	public class_2561 resetLabel() {
		return class_2561.method_43471("texturemixer.default_short");
	}

	@Override
	public class_2561 emptyMessage(boolean filtering) {
		return class_2561.method_43471(filtering
				? "texturemixer.conflict.empty_filtered" : "texturemixer.conflict.empty");
	}

	@Override
	public String packTitle(String packId) {
		ConflictScanner.SourcePack pack = this.scan.pack(packId);
		// Pack ids not found in the scan are shown as the raw id.
		return pack != null ? pack.title() : packId;
	}

	@Override
	public @Nullable String optionPack(String key, int index) {
		List<String> options = this.options(key);
		// Maps an option index back to its pack id, with null outside 0 to size minus one.
		return index >= 0 && index < options.size() ? options.get(index) : null;
	}

	@Override
	public @Nullable String shownPack(String key) {
		return this.browsedPack(key);
	}

	@Override
	public @Nullable String splitPack(String key) {
		// The split pack is the pending GUI pick; no saved value is consulted here.
		return this.pending.gui.get(key);
	}

	private @Nullable String browsedPack(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		if (object == null) {
			return null;
		}
		// The pending pick when there is one, else the scan's default winner; details, previews
		// and sound playback all follow this pack.
		String chosen = this.pending.conflicts.get(key);
		return chosen != null ? chosen : object.defaultWinner();
	}

	@Override
	public List<class_2561> details(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		String browsed = this.browsedPack(key);
		if (object == null || browsed == null) {
			return List.of();
		}
		List<class_2561> lines = new ArrayList<>();
		// First line is the browsed pack's title, then a lock notice when locked, then up to
		// MAX_DETAIL_FILES of that pack's file paths.
		lines.add(class_2561.method_43470(this.packTitle(browsed)).method_27694(Theme.color(Theme.YELLOW)));
		if (this.locked(key)) {
			lines.add(class_2561.method_43471("texturemixer.conflict.locked_info").method_27694(Theme.color(Theme.WARNING)));
		}
		List<class_2960> files = object.files(browsed);
		for (int i = 0; i < files.size() && i < MAX_DETAIL_FILES; i++) {
			lines.add(class_2561.method_43470(files.get(i).method_12832()).method_27694(Theme.color(Theme.SECONDARY)));
		}
		if (files.size() > MAX_DETAIL_FILES) {
			lines.add(class_2561.method_43470("... +" + (files.size() - MAX_DETAIL_FILES)).method_27694(Theme.color(Theme.SECONDARY)));
		}
		return lines;
	}

	@Override
	public boolean supportsSplit(String key) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		// Splitting is offered only for unlocked block or item objects that are not armour and
		// that have an item definition file in the active resources.
		if (object == null || this.locked(key) || (object.category() != Category.BLOCKS && object.category() != Category.ITEMS)
				|| object.name().startsWith("armor/")) {
			return false;
		}
		return this.hasItemDefinition.computeIfAbsent(key, ignored -> Resources.get(class_310.method_1551().method_1478(),
						Ids.of(object.namespace(), "items/" + object.name() + ".json")).isPresent());
	}

	@Override
	public boolean isSplit(String key) {
		return this.pending.gui.containsKey(key);
	}

	@Override
	public void setSplit(String key, boolean split) {
		if (split) {
			// Starts a split on the pack currently browsed; requireNonNull throws when the key is
			// not among the shown objects.
			this.pending.gui.put(key, Objects.requireNonNull(this.browsedPack(key)));
		} else {
			this.pending.gui.remove(key);
		}
	}

	@Override
	public int splitChosenIndex(String key) {
		String chosen = this.pending.gui.get(key);
		// Same index rule as chosenIndex, but read from the GUI pick map.
		return chosen == null ? -1 : this.options(key).indexOf(chosen);
	}

	@Override
	public void splitChoose(String key, int index) {
		List<String> options = this.options(key);
		// Uses the same reversed option list as choose; out-of-range indexes are ignored.
		if (index >= 0 && index < options.size()) {
			this.pending.gui.put(key, options.get(index));
		}
	}

	@Override
	public class_2561 splitLabel(String key) {
		String chosen = this.pending.gui.get(key);
		// Empty text when no split pick exists.
		return class_2561.method_43470(chosen == null ? "" : this.packTitle(chosen));
	}

	@Override
	public void renderSplitPreview(class_332 graphics, String key, PickerTab.Box box, int mouseX, int mouseY) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		String gui = this.pending.gui.get(key);
		if (object == null || gui == null) {
			return;
		}
		// The GUI pack's inventory model, or its flat texture when there is no model
		boolean ok = this.inventoryPreview.render(graphics, "gui|" + gui + "|" + key,
				() -> new ModelMeshBuilder(PackLookup.of(gui)).buildItem(object.namespace(), object.name(), true), box);
		if (!ok) {
			this.renderFlatFromPack(graphics, object, gui, box);
		}
	}

	@Override
	public void renderPreview(class_332 graphics, String key, PickerTab.Box canvas, int mouseX, int mouseY) {
		ConflictScanner.ConflictObject object = this.objects.get(key);
		String pack = this.browsedPack(key);
		// Cleared first so that an early return leaves dragging and clicking off for this frame.
		this.preview3dShown = false;
		if (object == null || pack == null) {
			return;
		}
		List<class_2960> files = object.files(pack);
		// Cache key for model builds; it changes whenever the browsed pack changes.
		String renderKey = pack + "|" + key;

		// A block made only of CTM files shows its overlay tile on a grid of blocks.
		if (object.category() == Category.BLOCKS && onlyCtmFiles(files)
				&& this.renderOverlay(graphics, object, pack, files, canvas)) {
			return;
		}
		switch (object.category()) {
			case MOBS -> this.preview3dShown = this.renderObjectEntity(graphics, object, pack, canvas, mouseX, mouseY);
			case BLOCKS -> {
				// Objects made only of item files are built as an item model; other blocks are
				// built as blocks with any EMF model overrides from blockEntityModels.
				this.preview3dShown = !onlyCtmFiles(files) && this.modelPreview.render(graphics, renderKey,
						() -> onlyItemFiles(files)
								? new ModelMeshBuilder(PackLookup.of(pack)).buildItem(object.namespace(), object.name())
								: new ModelMeshBuilder(PackLookup.of(pack))
										.blockEntityModels(blockEntityModels(object, pack))
										.buildBlock(object.namespace(), object.name()), canvas);
				// If the block build drew nothing, the item model is tried under a separate
				// "|item" key so the two builds do not share a cache entry.
				if (!this.preview3dShown && !onlyCtmFiles(files) && !onlyItemFiles(files)) {
					this.preview3dShown = this.modelPreview.render(graphics, renderKey + "|item",
							() -> new ModelMeshBuilder(PackLookup.of(pack))
									.buildItem(object.namespace(), object.name()), canvas);
				}
			}
			case ITEMS -> {
				// The entity model first, then the item model for anything but armour
				this.preview3dShown = this.renderObjectEntity(graphics, object, pack, canvas, mouseX, mouseY);
				if (!this.preview3dShown && !object.name().startsWith("armor/")) {
					this.preview3dShown = this.modelPreview.render(graphics, renderKey,
							() -> new ModelMeshBuilder(PackLookup.of(pack))
									.buildItem(object.namespace(), object.name()), canvas);
				}
			}
			default -> {}
		}
		if (this.preview3dShown) {
			return;
		}
		// Sounds have no texture, so when no 3D view drew the pack's file names are listed
		// instead.
		if (this.category == Category.SOUNDS) {
			this.renderFileList(graphics, files, canvas);
			return;
		}
		this.renderFlatFromPack(graphics, object, pack, canvas);
	}

	/**
	 * The EMF model files to preview the pick's block with, keyed by pack path, or null when the
	 * pick needs no models of its own: neutral models for a vanilla pick, the pick's own models
	 * with their parts when it ships any, else each model file from the top pack that has it.
	 */
	private @Nullable Map<String, byte[]> blockEntityModels(ConflictScanner.ConflictObject object, String pick) {
		// When PreviewRenderers reports that models cannot differ, no overrides are ever sent and
		// the block builds with what is loaded.
		if (!PreviewRenderers.modelsCanDiffer()) {
			return null;
		}
		// Collects each distinct EMF model file across all sources, in source order.
		List<class_2960> loose = new ArrayList<>();
		for (String source : object.sources()) {
			for (class_2960 file : object.files(source)) {
				if (EmfCompat.isModelFile(file.method_12832())
						&& !loose.contains(file)) {
					loose.add(file);
				}
			}
		}
		if (loose.isEmpty()) {
			return null;
		}
		// Compared against the saved pick, not the pending one
		String applied = this.pending.savedConflict(object.key());
		boolean vanillaPick = VANILLA.equals(pick);
		boolean ownModelForced = !vanillaPick && DependencyResolver.hasOwnModel(object.files(pick));
		// No overrides are built when the pick equals the saved pick. They are also skipped when
		// nothing is saved and the pick is either the default winner or a non-vanilla pack without
		// its own model. For example, with nothing saved, a pick "b" that is not the default but
		// ships its own model goes on to the own-model branch.
		if (pick.equals(applied)
				|| applied == null && (pick.equals(object.defaultWinner()) || !vanillaPick && !ownModelForced)) {
			return null;
		}
		Map<String, byte[]> models = new LinkedHashMap<>();
		if (vanillaPick) {
			// Reset to vanilla: every model file is replaced by its neutral form
			for (class_2960 file : loose) {
				String path = file.method_12832();
				// Model files ending in neither .jem nor .properties get no neutral entry.
				if (path.endsWith(".jem")) {
					models.put(DependencyResolver.packPath(file), DependencyResolver.NEUTRAL_JEM);
				} else if (path.endsWith(".properties")) {
					models.put(DependencyResolver.packPath(file), DependencyResolver.NEUTRAL_PROPERTIES);
				}
			}
		} else if (ownModelForced) {
			// The pick's own model files together with their parts
			List<class_2960> own = object.files(pick).stream()
					.filter(file -> EmfCompat.isModelFile(file.method_12832())).toList();
			// The pick's pack is looked up by id among the resource manager's packs; if it is
			// missing, only the neutralized .properties entries are added.
			class_310.method_1551().method_1478().method_29213().filter(p -> Packs.id(p).equals(pick))
					.findFirst().ifPresent(pack -> models.putAll(
							DependencyResolver.modelsWithParts(pack, own)));
			// other packs' .properties files are neutralized
			for (class_2960 file : loose) {
				if (file.method_12832().endsWith(".properties") && !own.contains(file)) {
					// putIfAbsent keeps entries already put from the pick's own models.
					models.putIfAbsent(DependencyResolver.packPath(file),
							DependencyResolver.NEUTRAL_PROPERTIES);
				}
			}
		} else {
			for (class_2960 file : loose) {
				// The loop overwrites top, so the last source in sources order that contains the
				// file supplies its bytes.
				String top = null;
				for (String source : object.sources()) {
					if (object.files(source).contains(file)) {
						top = source;
					}
				}
				byte[] bytes = top == null ? null : PackLookup.of(top).read(file);
				if (bytes != null) {
					models.put(DependencyResolver.packPath(file), bytes);
				}
			}
		}
		return models;
	}

	/**
	 * Shows an overlay CTM object as a 3 by 3 grid of its base block with the pack's overlay tile
	 * on a contrasting block in the middle. Returns false with nothing drawn when there is no
	 * overlay tile or no base texture.
	 */
	private boolean renderOverlay(class_332 graphics, ConflictScanner.ConflictObject object, String packId,
			List<class_2960> files, PickerTab.Box canvas) {
		// Cached per "pack|key" with an empty Optional for "no overlay", so the .properties scan
		// and pixel counting run once per pack.
		class_2960 overlay = this.overlayTiles.computeIfAbsent(packId + "|" + object.key(),
				ignored -> Optional.ofNullable(fullestOverlayTile(packId, files))).orElse(null);
		PackPreviewTextures.Preview tile = overlay == null ? null : PackPreviewTextures.get(packId, overlay);
		if (tile == null) {
			return false;
		}
		// The base: the last source's representative texture outside the CTM folder
		class_2960 base = null;
		String basePack = null;
		// The last source with a representative texture outside optifine/ctm/ becomes the base,
		// together with the pack it came from.
		for (String source : object.sources()) {
			List<class_2960> loose = object.files(source).stream()
					.filter(file -> !file.method_12832().startsWith("optifine/ctm/")).toList();
			class_2960 texture = representativePng(object, loose);
			if (texture != null) {
				base = texture;
				basePack = source;
			}
		}
		if (base == null) {
			return false;
		}
		// The middle block is the candidate whose colour lies furthest from the base's
		class_2960 contrast = contrastingBlock(PackPreviewTextures.get(basePack, base));
		int[] baseSize = PngInfo.size(base);
		graphics.method_25294(canvas.x(), canvas.y(), canvas.x() + canvas.width(), canvas.y() + canvas.height(),
				Theme.PANE);
		// The area is sized for three base tiles across; each cell takes a third of its width, so
		// a width of 150 gives 50-pixel cells and any remainder is left unused.
		int[] area = FlatPreview.area(3 * baseSize[0], 3 * baseSize[0], canvas);
		int cell = area[2] / 3;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				int[] cellCanvas = new int[] { area[0] + column * cell, area[1] + row * cell, cell, cell };
				// The centre cell draws the contrast block first and the overlay tile over it, so
				// the tile's transparent parts show the contrast block.
				if (row == 1 && column == 1) {
					int[] contrastSize = PngInfo.size(contrast);
					FlatPreview.drawIn(graphics, contrast, contrastSize[0], contrastSize[1], 0, cellCanvas);
					FlatPreview.drawIn(graphics, tile.texture(), tile.width(), tile.height(), 0, cellCanvas);
				} else {
					FlatPreview.drawIn(graphics, base, baseSize[0], baseSize[1], 0, cellCanvas);
				}
			}
		}
		return true;
	}

	/**
	 * The block among stone, dirt and moss whose average colour lies furthest from the
	 * texture's average opaque colour.
	 */
	private static class_2960 contrastingBlock(PackPreviewTextures.@Nullable Preview texture) {
		// Sums the colour of pixels with nonzero alpha over the first frame only (frameHeight
		// rows), as longs.
		long red = 0;
		long green = 0;
		long blue = 0;
		long texels = 0;
		if (texture != null) {
			for (int y = 0; y < texture.frameHeight(); y++) {
				for (int x = 0; x < texture.width(); x++) {
					int px = Images.argb(texture.pixels(), x, y);
					if (px >>> 24 != 0) {
						red += px >> 16 & 0xFF;
						green += px >> 8 & 0xFF;
						blue += px & 0xFF;
						texels++;
					}
				}
			}
		}
		// Guards the division; with no opaque pixels the average is black, where stone is furthest
		// (46875 against 31661 for dirt and 21827 for moss).
		texels = Math.max(1, texels);
		String best = "stone";
		long bestDistance = -1;
		// With an average of (120, 120, 120) the squared distances are 75 for stone, 3581 for dirt
		// and 6707 for moss, so moss is chosen. The strict comparison keeps the earlier candidate
		// on a tie, and the starting -1 makes sure the first candidate is always taken.
		for (Object[] guess : new Object[][] { { "stone", 125, 125, 125 }, { "dirt", 134, 96, 67 }, { "moss_block", 89, 109, 45 } }) {
			long dr = red / texels - (int) guess[1];
			long dg = green / texels - (int) guess[2];
			long db = blue / texels - (int) guess[3];
			long distance = dr * dr + dg * dg + db * db;
			if (distance > bestDistance) {
				best = (String) guess[0];
				bestDistance = distance;
			}
		}
		return Ids.of("minecraft", "textures/block/" + best + ".png");
	}

	/**
	 * The pack's png with the most opaque pixels among the files, when one of the .properties
	 * files declares the overlay method. Null otherwise.
	 */
	private static @Nullable class_2960 fullestOverlayTile(String packId, List<class_2960> files) {
		// First requires that some .properties file among these declares the overlay method;
		// otherwise there is no tile and the grid preview is skipped.
		PackLookup lookup = PackLookup.of(packId);
		boolean overlay = false;
		for (class_2960 file : files) {
			if (!file.method_12832().endsWith(".properties")) {
				continue;
			}
			byte[] bytes = lookup.read(file);
			if (bytes != null && OVERLAY_METHOD.matcher(new String(bytes, StandardCharsets.UTF_8)).find()) {
				overlay = true;
				break;
			}
		}
		if (!overlay) {
			return null;
		}
		class_2960 fullest = null;
		int fullestTexels = -1;
		for (class_2960 file : files) {
			if (!file.method_12832().endsWith(".png")) {
				continue;
			}
			PackPreviewTextures.Preview preview = PackPreviewTextures.get(packId, file);
			if (preview == null) {
				continue;
			}
			// Counts opaque pixels in the first frame; the strict comparison keeps the earlier png
			// when two have the same count.
			int texels = 0;
			for (int y = 0; y < preview.frameHeight(); y++) {
				for (int x = 0; x < preview.width(); x++) {
					if (Images.argb(preview.pixels(), x, y) >>> 24 != 0) {
						texels++;
					}
				}
			}
			if (texels > fullestTexels) {
				fullest = file;
				fullestTexels = texels;
			}
		}
		return fullest;
	}

	/**
	 * Multiline mode anchors "method" at the start of any line with optional spaces around "=";
	 * there is no end anchor, so any value starting with "overlay" also matches.
	 */
	private static final Pattern OVERLAY_METHOD = Pattern.compile("(?m)^\\s*method\\s*=\\s*overlay");

	private static boolean onlyCtmFiles(List<class_2960> files) {
		// An empty file list is never counted as CTM-only.
		return !files.isEmpty() && files.stream().allMatch(file -> file.method_12832().startsWith("optifine/ctm/"));
	}

	/** True when every file is an item definition, item model or item texture. */
	private static boolean onlyItemFiles(List<class_2960> files) {
		// An empty list is false here too, so an object with no files is never built as an item
		// model.
		return !files.isEmpty() && files.stream().map(class_2960::method_12832)
				.allMatch(path -> path.startsWith("items/") || path.startsWith("models/item/") || path.startsWith("textures/item/"));
	}


	/**
	 * Draws the object's flat texture from the pack, falling back to any source's texture and
	 * finally to the file list.
	 */
	private void renderFlatFromPack(class_332 graphics, ConflictScanner.ConflictObject object, String packId,
			PickerTab.Box canvas) {
		// Tries the png named after the object, then the pack's own texture from the dependency
		// resolver, cached per pack and key.
		List<class_2960> objectFiles = object.files(packId);
		class_2960 representative = representativePng(object, objectFiles);
		if (representative == null) {
			representative = this.ownTextures.computeIfAbsent(packId + "|" + object.key(),
					ignored -> Optional.ofNullable(firstOwnTexture(packId, objectFiles))).orElse(null);
		}
		if (representative != null) {
			PackPreviewTextures.Preview texture = PackPreviewTextures.get(packId, representative);
			if (texture != null) {
				// The frame count comes from stacked frames, so a 16 by 64 texture with a frame
				// height of 16 has 4 frames and TextureAnimation picks the current one.
				int frames = texture.height() / texture.frameHeight();
				int frame = TextureAnimation.currentFrame(packId, representative, frames);
				FlatPreview.draw(graphics, texture.texture(), texture.width(), texture.height(), frame, canvas);
				return;
			}
		}
		// No texture from this pack: the last source's representative texture
		class_2960 anyTexture = null;
		// The last source with a representative png wins; it is drawn by its id at frame 0 with
		// the size from PngInfo, not through PackPreviewTextures.
		for (String source : object.sources()) {
			class_2960 own = representativePng(object, object.files(source));
			if (own != null) {
				anyTexture = own;
			}
		}
		if (anyTexture != null) {
			int[] size = PngInfo.size(anyTexture);
			FlatPreview.draw(graphics, anyTexture, size[0], size[1], 0, canvas);
		} else {
			this.renderFileList(graphics, objectFiles, canvas);
		}
	}

	/** Lists the file names in the box. */
	private void renderFileList(class_332 graphics, List<class_2960> files, PickerTab.Box canvas) {
		// Draws names starting 18 pixels below the top, 10 pixels apart, and writes "..." once a
		// line would fall lower than 30 pixels above the bottom. A 100-pixel box therefore lists 6
		// names.
		class_327 font = class_310.method_1551().field_1772;
		graphics.method_25294(canvas.x(), canvas.y(), canvas.x() + canvas.width(), canvas.y() + canvas.height(), Theme.PANE);
		Theme.outline(graphics, canvas.x(), canvas.y(), canvas.width(), canvas.height(), Theme.EDGE);
		int y = canvas.y() + 18;
		for (class_2960 file : files) {
			if (y > canvas.y() + canvas.height() - 30) {
				graphics.method_51433(font, "...", canvas.x() + 8, y, Theme.DIM, true);
				break;
			}
			// Only the last path segment is shown.
			String name = file.method_12832().substring(file.method_12832().lastIndexOf('/') + 1);
			graphics.method_51433(font, font.method_27523(name, canvas.width() - 16), canvas.x() + 8, y, Theme.SECONDARY, true);
			y += 10;
		}
	}

	/** The pack's own texture for these files, as the dependency resolver finds it. */
	private static @Nullable class_2960 firstOwnTexture(String packId, List<class_2960> files) {
		// Null when no pack with this id is among the resource manager's packs.
		return class_310.method_1551().method_1478().method_29213().filter(pack -> Packs.id(pack).equals(packId))
				.findFirst().map(pack -> DependencyResolver.firstOwnTexture(pack, files)).orElse(null);
	}

	/**
	 * The png named after the object when there is one, else the png with the shortest path.
	 */
	private static @Nullable class_2960 representativePng(ConflictScanner.ConflictObject object, List<class_2960> files) {
		// The wanted stem is the last segment of the object's name, so "block/oak_log" wants
		// "oak_log"; among the other pngs, the first one of the shortest length is kept.
		String wanted = object.name().substring(object.name().lastIndexOf('/') + 1);
		class_2960 shortest = null;
		for (class_2960 file : files) {
			if (!file.method_12832().endsWith(".png")) {
				continue;
			}
			if (FileClassifier.stem(file.method_12832()).equals(wanted)) {
				return file;
			}
			if (shortest == null || file.method_12832().length() < shortest.method_12832().length()) {
				shortest = file;
			}
		}
		return shortest;
	}

	/**
	 * Renders the entity model for the object's built-in entity texture from the pack, preferring
	 * the texture named after the object. Returns false when there is none or no entity matches.
	 */
	private boolean renderObjectEntity(class_332 graphics, ConflictScanner.ConflictObject object, String pack,
			PickerTab.Box canvas, int mouseX, int mouseY) {
		// Only built-in files under textures/entity/ ending in .png count; an exact stem match
		// ends the search, otherwise the first such file is used.
		class_2960 texture = null;
		String wanted = object.name().substring(object.name().lastIndexOf('/') + 1);
		for (class_2960 file : object.files(pack)) {
			String path = file.method_12832();
			if (!path.startsWith("textures/entity/") || !path.endsWith(".png") || !this.scan.builtInFiles().contains(file)) {
				continue;
			}
			if (FileClassifier.stem(path).equals(wanted)) {
				texture = file;
				break;
			}
			if (texture == null) {
				texture = file;
			}
		}
		if (texture == null) {
			return false;
		}
		// The entity type follows from the texture's relative path
		String relative = VariantPaths.relativePath(texture);
		// A texture whose path gives no relative form or no known entity means there is no entity
		// view.
		class_1299<?> entity = relative == null ? null : MobNames.entityFor(texture.method_12836(), relative);
		if (entity == null) {
			return false;
		}
		// A one-variant entry that points at this texture from this pack.
		VariantEntry entry = new VariantEntry(texture, relative,
				List.of(new VariantEntry.Variant(1, texture, pack)), entity);
		// texture is reassigned in the loop, so it is not effectively final; this copy lets the
		// lambda capture it.
		class_2960 skin = texture;
		PackPreviewTextures.Preview winner = PackPreviewTextures.get(pack, texture);
		// The supplier maps the built-in texture id to the pack's own preview texture, or to
		// nothing when the pack has no preview.
		return this.entityPreview.render(graphics, entry, false, null, pack + "|" + texture,
				() -> winner == null ? Map.of() : Map.of(skin, winner.texture()), canvas, mouseX, mouseY);
	}

	@Override
	public boolean draggable() {
		return this.preview3dShown;
	}

	@Override
	public void drag(double deltaX, double deltaY) {
		// Both previews get the delta because this frame could have shown either one.
		this.modelPreview.drag(deltaX, deltaY);
		this.entityPreview.drag(deltaX, deltaY);
	}

	@Override
	public boolean previewClick(double x, double y) {
		// The toggle is only there while this frame drew the 3D preview.
		return this.preview3dShown && this.entityPreview.click(x, y);
	}

	@Override
	public @Nullable class_2561 previewAction(String key) {
		// Only the Sounds tab has an action, and its label switches between stop and play as
		// SoundPreview reports playback.
		return this.category == Category.SOUNDS && this.objects.containsKey(key)
				? class_2561.method_43471(SoundPreview.isPlaying() ? "texturemixer.sound.stop" : "texturemixer.sound.play") : null;
	}

	@Override
	public void runPreviewAction(String key) {
		// Any playing sound is stopped first, whichever key started it, and that call plays
		// nothing new.
		if (SoundPreview.isPlaying()) {
			SoundPreview.stop();
			return;
		}
		ConflictScanner.ConflictObject object = this.objects.get(key);
		String pack = this.browsedPack(key);
		if (object == null || pack == null) {
			return;
		}
		List<class_2960> sounds = object.files(pack).stream().filter(file -> file.method_12832().endsWith(".ogg")).toList();
		if (sounds.isEmpty()) {
			return;
		}
		// floorMod keeps the index in range even after the counter wraps negative; with 3 sounds,
		// plays go 0, 1, 2, 0.
		class_2960 file = sounds.get(Math.floorMod(this.soundIndex++, sounds.size()));
		byte[] bytes = PackLookup.of(pack).read(file);
		// A file that cannot be read or played raises a warning naming its path.
		if (bytes == null || !SoundPreview.play(bytes)) {
			Notifier.warn(class_2561.method_43469("texturemixer.sound.failed", file.method_12832()));
		}
	}

	@Override
	public void close() {
		// Stops playback and releases preview state that is not tied to one refresh, including the
		// shared texture and animation caches.
		SoundPreview.stop();
		this.entityPreview.close();
		this.modelPreview.clear();
		this.inventoryPreview.clear();
		PackPreviewTextures.clear();
		TextureAnimation.clear();
	}
}
