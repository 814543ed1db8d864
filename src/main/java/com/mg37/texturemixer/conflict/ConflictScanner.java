/*
 * Builds the list of objects that two or more resource packs supply files for, so that one pack
 * can be picked per object. scan reads the packs in resource-manager order into SourcePack
 * records, then gathers every scanned file with the packs that supply it. It derives block, item,
 * particle and mob anchor names, CTM rules and pack rules from those files, and lets
 * FileClassifier group the files into objects. Objects with files from fewer than two packs are
 * dropped; the rest become ConflictObject records whose sources follow pack order.
 * ConflictScanResult holds the outcome and can carry stored picks over to keys that have moved.
 */
package com.mg37.texturemixer.conflict;

import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.util.Ids;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_5352;
import net.minecraft.class_9224;

import org.jetbrains.annotations.Nullable;

public final class ConflictScanner {
    private ConflictScanner() {
    }

    /**
     * One pack as offered for picking. order is the pack's index in the resource manager's list,
     * and that index also counts skipped generated packs, so orders can have gaps. vanilla is set
     * only for the pack whose id is "vanilla", while locked and builtIn come from the pack's
     * source kind.
     */
    public record SourcePack(
            String id,
            String title,
            int order,
            boolean vanilla,
            boolean builtIn,
            boolean locked
    ) {
    }

    /**
     * One object together with the files each supplying pack has for it. sources lists those packs
     * sorted by order, and filesByPack keeps the same pack order, with each pack's files sorted by
     * their string form.
     */
    public record ConflictObject(
            String key,
            Category category,
            String namespace,
            String name,
            Map<String, List<class_2960>> filesByPack,
            List<String> sources
    ) {
        /**
         * Counts the known, non-vanilla sources: sources vanilla, A and B give 2, which is a
         * conflict, while vanilla and A give 1, which is not. Pack ids missing from the scan are
         * not counted.
         */
        public boolean isConflict(ConflictScanResult scan) {
            int mods = 0;
            for (String source : this.sources) {
                SourcePack pack = scan.pack(source);
                if (pack != null && !pack.vanilla()) mods++;
            }
            return mods >= 2;
        }

        /**
         * True as soon as any known source pack is locked; ids missing from the scan are ignored.
         */
        public boolean isLocked(ConflictScanResult scan) {
            for (String source : this.sources) {
                SourcePack pack = scan.pack(source);
                if (pack != null && pack.locked()) return true;
            }
            return false;
        }

        /**
         * The last source, which is the pack with the highest order; for objects built by scan,
         * sources always holds at least two entries, so the list is never empty here.
         */
        public String defaultWinner() {
            return this.sources.get(this.sources.size() - 1);
        }

        /**
         * Returns an empty list for a pack that supplies nothing for this object.
         */
        public List<class_2960> files(String packId) {
            return this.filesByPack.getOrDefault(packId, List.of());
        }
    }

    /**
     * Everything one scan found. objectOfFile points each file of a kept object back to that
     * object's key, and builtInFiles holds every scanned file that a built-in pack supplies,
     * including files of dropped objects.
     */
    public record ConflictScanResult(
            Map<String, SourcePack> packs,
            Map<String, ConflictObject> objects,
            Map<Category, List<ConflictObject>> byCategory,
            Map<class_2960, String> objectOfFile,
            Set<class_2960> builtInFiles
    ) {
        /**
         * Returned when a scan is cancelled, so lookups on it give null or empty lists instead of
         * partial data.
         */
        public static final ConflictScanResult EMPTY = new ConflictScanResult(
                Map.of(),
                Map.of(),
                Map.of(),
                Map.of(),
                Set.of()
        );

        public @Nullable SourcePack pack(String id) {
            return this.packs.get(id);
        }

        public @Nullable ConflictObject get(String key) {
            return this.objects.get(key);
        }

        public List<ConflictObject> objects(Category category) {
            return this.byCategory.getOrDefault(category, List.of());
        }

        /**
         * Moves picks whose key no longer matches an object to the key the object may have moved to.
         */
        public boolean renameMovedPicks(Map<String, String> picks) {
            boolean changed = false;
            // Loops over a copy of the keys, because entries are removed and added inside the
            // loop. Keys that still match an object are left as they are.
            for (String key : List.copyOf(picks.keySet())) {
                if (this.objects.containsKey(key)) {
                    continue;
                }

                for (String moved : movedKeys(key)) {
                    if (this.objects.containsKey(moved)) {
                        // The old entry is always removed, but putIfAbsent keeps any pick already
                        // stored under the new key. Only the first candidate that matches an
                        // object is used.
                        picks.putIfAbsent(moved, picks.remove(key));
                        changed = true;
                        break;
                    }
                }
            }

            // True when at least one old key was removed, even if its pick was not kept under the
            // new key.
            return changed;
        }

        /**
         * Candidate new keys for an old key, tried in the order they are added. A replace that
         * finds nothing gives back the unchanged key, which then fails the lookup because that key
         * was already missing.
         */
        private static List<String> movedKeys(String key) {
            List<String> keys = new ArrayList<>();

            // An item may now be classified as a block.
            if (key.startsWith("items|")) {
                keys.add("blocks|" + key.substring("items|".length()));
            }

            // A gui sprite may have lost its "sprites/" prefix.
            if (key.startsWith("gui|") && key.contains(":sprites/")) {
                // Example: "gui|minecraft:sprites/hud/heart" becomes "gui|minecraft:hud/heart".
                keys.add(key.replace(":sprites/", ":"));
            }

            // A wall block may now be part of its base block.
            if (key.startsWith("blocks|") && key.contains("wall_")) {
                // Example: "blocks|mod:oak_wall_sign" gives "blocks|mod:oak_sign" by the first
                // form, and "blocks|mod:wall_torch" gives "blocks|mod:torch" by the second.
                keys.add(key.replace("_wall_", "_"));
                keys.add(key.replace(":wall_", ":"));
            }

            return keys;
        }
    }

    public static String objectKey(Category category, String namespace, String name) {
        // Key shape "category|namespace:name": BLOCKS, "minecraft" and "stone" give
        // "blocks|minecraft:stone". movedKeys depends on this shape.
        return category.id() + "|" + namespace + ":" + name;
    }

    /** Internal packs generated by MoreMcmeta are not offered as sources. */
    public static boolean isGeneratedByMod(String packId) {
        // The id is lower-cased, so the check ignores case; both words may appear anywhere in it.
        String id = packId.toLowerCase(Locale.ROOT);
        return id.contains("moremcmeta") && id.contains("internal");
    }

    public static ConflictScanResult scan(class_3300 resourceManager, BooleanSupplier cancelled) {
        // Packs in the order of the resource manager.
        Map<String, SourcePack> packs = new LinkedHashMap<>();
        // The index i into this list becomes each pack's order, so later lists of sources sort the
        // same way as this list.
        List<class_3262> packList = resourceManager.method_29213().toList();
        for (int i = 0; i < packList.size(); i++) {
            class_3262 pack = packList.get(i);
            String id = Packs.id(pack);
            // Our own generated pack and the generated internal packs never count as a source, but
            // they still use up their index i.
            if (GeneratedPack.isOurs(id) || isGeneratedByMod(id)) {
                continue;
            }

            class_9224 info = pack.method_56926();
            class_5352 source = info.comp_2331();
            String title = info.comp_2330().getString();

            // Packs from these two sources are locked. A pack that is neither locked nor from
            // field_25347 is treated as built-in.
            boolean locked = source == class_5352.field_25350
                    || source == class_5352.field_25349;
            boolean builtIn = !locked && source != class_5352.field_25347;
            boolean vanilla = id.equals("vanilla");
            // The vanilla pack is shown as "Minecraft" instead of its own title.
            String displayTitle = vanilla ? "Minecraft" : title;

            packs.put(id, new SourcePack(id, displayTitle, i, vanilla, builtIn, locked));
        }

        // Every file of the scanned folders with the packs that provide it. Files of built-in packs
        // are recorded separately.
        Map<class_2960, List<String>> files = new HashMap<>();
        Set<class_2960> builtInFiles = new HashSet<>();
        for (String type : FileClassifier.SCANNED_FOLDERS) {
            // Cancellation is checked once per folder here and once per pack below; a cancelled
            // scan returns EMPTY and never a partial result.
            if (cancelled.getAsBoolean()) {
                return ConflictScanResult.EMPTY;
            }

            Map<class_2960, List<class_3298>> listed = Resources.listStacks(
                    resourceManager,
                    type,
                    path -> true
            );

            for (Map.Entry<class_2960, List<class_3298>> entry : listed.entrySet()) {
                List<String> sources = new ArrayList<>(entry.getValue().size());
                for (class_3298 resource : entry.getValue()) {
                    String packId = Packs.sourceId(resource);
                    // Resources from skipped packs are ignored, and a pack that appears twice for
                    // one file is counted once, keeping the order in which packs were first seen.
                    if (!packs.containsKey(packId) || sources.contains(packId)) {
                        continue;
                    }

                    sources.add(packId);
                    if (packs.get(packId).builtIn()) {
                        builtInFiles.add(entry.getKey());
                    }
                }

                // Files supplied only by skipped packs are not recorded at all.
                if (!sources.isEmpty()) {
                    files.put(entry.getKey(), sources);
                }
            }
        }

        // The .mcmeta files under textures/ are listed from each pack directly.
        for (class_3262 pack : packList) {
            String packId = Packs.id(pack);
            if (!packs.containsKey(packId)) {
                continue;
            }

            if (cancelled.getAsBoolean()) {
                return ConflictScanResult.EMPTY;
            }

            // Only the namespaces the pack reports for field_14188 are walked. The results merge
            // into the same map as the folder scan, so a .mcmeta found both ways keeps one entry
            // per pack.
            for (String namespace : pack.method_14406(class_3264.field_14188)) {
                Packs.list(pack, namespace, "textures", (file, supplier) -> {
                    if (!file.method_12832().endsWith(".mcmeta")) {
                        return;
                    }

                    List<String> sources = files.computeIfAbsent(file, path -> new ArrayList<>());
                    if (!sources.contains(packId)) {
                        sources.add(packId);
                    }

                    if (packs.get(packId).builtIn()) {
                        builtInFiles.add(file);
                    }
                });
            }
        }

        // Known block, item, particle and mob names per namespace.
        Map<String, Set<String>> blockAnchors = new HashMap<>();
        Map<String, Set<String>> itemAnchors = new HashMap<>();
        Map<String, Set<String>> particleAnchors = new HashMap<>();
        Map<String, Set<String>> mobAnchors = new HashMap<>();
        // Anchors are taken from file paths alone: addAnchor reads a name from files under
        // blockstates, items or particles, and FileClassifier.mobAnchor reads one from mob files,
        // each kept per namespace.
        for (class_2960 id : files.keySet()) {
            addAnchor(blockAnchors, id, "blockstates");
            addAnchor(itemAnchors, id, "items");
            addAnchor(particleAnchors, id, "particles");

            String mobAnchor = FileClassifier.mobAnchor(id.method_12832());
            if (mobAnchor != null) {
                mobAnchors.computeIfAbsent(id.method_12836(), i -> new HashSet<>()).add(mobAnchor);
            }
        }

        // CTM rules are read only after blockAnchors is filled, because each rule is resolved
        // against the known block names of its own namespace.
        CtmRules ctm = CtmRules.read(
                Resources.list(resourceManager, "optifine/ctm", path -> path.method_12832().endsWith(".properties")),
                namespace -> blockAnchors.getOrDefault(namespace, Set.of())
        );

        // rules is created before the anchors object because that object refers to it; rules.read
        // is then given those same anchors.
        PackRules rules = new PackRules();

        FileClassifier.Anchors anchors = new FileClassifier.Anchors() {
            @Override
            public @Nullable String ctmBlock(String namespace, String path) {
                return ctm.blockOf(namespace, path);
            }

            @Override
            public FileClassifier.@Nullable Classification ruleObject(String namespace, String path) {
                return rules.objectOf(namespace, path);
            }

            @Override
            public Set<String> blocks(String namespace) {
                return blockAnchors.getOrDefault(namespace, Set.of());
            }

            @Override
            public Set<String> items(String namespace) {
                return itemAnchors.getOrDefault(namespace, Set.of());
            }

            @Override
            public Set<String> particles(String namespace) {
                return particleAnchors.getOrDefault(namespace, Set.of());
            }

            @Override
            public Set<String> mobs(String namespace) {
                return mobAnchors.getOrDefault(namespace, Set.of());
            }
        };
        rules.read(resourceManager, anchors);

        // Assign all files of a pack to their objects.
        record Draft(Category category, String namespace, String name, Map<String, List<class_2960>> filesByPack) {}
        Map<String, Draft> drafts = new HashMap<>();
        for (Map.Entry<class_2960, List<String>> file : files.entrySet()) {
            class_2960 id = file.getKey();
            FileClassifier.Classification classification = FileClassifier.classify(
                    id.method_12836(),
                    id.method_12832(),
                    anchors
            );
            // Files the classifier cannot place in any object are skipped.
            if (classification == null) {
                continue;
            }

            // The classification may place the object in another namespace than the file's.
            String namespace = classification.namespace() != null ? classification.namespace() : id.method_12836();
            String key = objectKey(classification.category(), namespace, classification.object());
            // The key includes both category and namespace, so files of different categories or
            // namespaces never share a draft.
            Draft draft = drafts.computeIfAbsent(key, ignored ->
                    new Draft(classification.category(), namespace, classification.object(), new HashMap<>())
            );

            for (String source : file.getValue()) {
                // Each file is added under every pack that supplies it, so the same file can
                // appear in several packs' lists.
                draft.filesByPack().computeIfAbsent(source, ignored -> new ArrayList<>()).add(id);
            }
        }

        Map<String, ConflictObject> objects = new HashMap<>();
        Map<Category, List<ConflictObject>> byCategory = new EnumMap<>(Category.class);
        Map<class_2960, String> objectOfFile = new HashMap<>();

        // Sorts pack ids by their list index. Every source id here is a key of packs, because both
        // file loops skip unknown packs, so this lookup never returns null.
        Comparator<String> byOrder = Comparator.comparingInt(
                source -> packs.get(source).order()
        );

        for (Map.Entry<String, Draft> entry : drafts.entrySet()) {
            Draft draft = entry.getValue();

            // A non-built-in pack only counts for a mob when one of its files is actually used.
            if (draft.category() == Category.MOBS) {
                // Example: a non-built-in pack whose only file is textures/entity/foo.png, with no
                // built-in textures/entity/foo.png, is dropped for this mob, while built-in packs
                // are always kept. This runs before the size check, so dropping packs can remove
                // the object entirely.
                draft.filesByPack().entrySet().removeIf(source ->
                        !packs.get(source.getKey()).builtIn()
                                && source.getValue().stream().noneMatch(file -> isUsedMobFile(file, builtInFiles))
                );
            }

            // At least two supplying packs are needed; a vanilla pack counts here, unlike in
            // isConflict.
            if (draft.filesByPack().size() < 2) {
                continue;
            }

            List<String> sources = new ArrayList<>(draft.filesByPack().keySet());
            sources.sort(byOrder);

            Map<String, List<class_2960>> ordered = new LinkedHashMap<>();
            for (String source : sources) {
                List<class_2960> sourceFiles = draft.filesByPack().get(source);
                // Each pack's files are sorted by string form, so the order does not depend on
                // HashMap iteration, and are then stored as an unmodifiable copy.
                sourceFiles.sort(Comparator.<class_2960, String>comparing(class_2960::toString));
                ordered.put(source, List.copyOf(sourceFiles));
            }

            ConflictObject object = new ConflictObject(
                    entry.getKey(),
                    draft.category(),
                    draft.namespace(),
                    draft.name(),
                    ordered,
                    List.copyOf(sources)
            );

            objects.put(object.key(), object);
            for (List<class_2960> sourceFiles : ordered.values()) {
                for (class_2960 file : sourceFiles) {
                    // Each file of every source points back to this object; files of dropped
                    // drafts get no entry.
                    objectOfFile.put(file, object.key());
                }
            }

            byCategory.computeIfAbsent(object.category(), category -> new ArrayList<>()).add(object);
        }

        for (List<ConflictObject> categoryObjects : byCategory.values()) {
            // Each category is sorted by key, giving a stable order regardless of HashMap
            // iteration.
            categoryObjects.sort(Comparator.comparing(ConflictObject::key));
        }

        // packs and objects are copied into immutable maps, while byCategory, objectOfFile and
        // builtInFiles are handed over as they are.
        return new ConflictScanResult(
                Map.copyOf(packs),
                Map.copyOf(objects),
                byCategory,
                objectOfFile,
                builtInFiles
        );
    }

    /**
     * Whether a mob file is used: files of the model and animation mods always are, entity
     * textures only when a built-in pack has a texture of the same name.
     */
    static boolean isUsedMobFile(class_2960 file, Set<class_2960> builtInFiles) {
        String path = file.method_12832();
        // Any file under these folders counts as used with no further check.
        if (path.startsWith("emf/")
                || path.startsWith("optifine/cem/")
                || path.startsWith("esf/")
                || path.startsWith("fusion/")
                || path.startsWith("polytone/")
                || path.startsWith("optifine/anim/")
                || path.startsWith("mcpatcher/anim/")
                || path.startsWith("animatica/anim/")) {
            return true;
        }

        // An override is used if there is a built-in file for it.
        String underPrefix = null;
        // Only the first matching prefix is used. Example: optifine/random/entity/cow/cow2.png
        // leaves cow/cow2.png, which withoutExtension then shortens.
        for (String prefix : new String[]{"textures/entity/", "optifine/random/entity/", "optifine/mob/", "etf/random/entity/"}) {
            if (path.startsWith(prefix)) {
                underPrefix = FileClassifier.withoutExtension(path.substring(prefix.length()));
                break;
            }
        }

        if (underPrefix == null) {
            return false;
        }

        // Both the file name as it is and its normalized form are tried.
        String directory = underPrefix.contains("/") ? underPrefix.substring(0, underPrefix.lastIndexOf('/') + 1) : "";
        String leaf = underPrefix.substring(directory.length());
        // The built path is textures/entity/ plus the directory, the variant and ".png", in the
        // file's own namespace. The leaf is tried as is and also in the form MobNames.normalize
        // gives.
        for (String variant : new String[]{leaf, MobNames.normalize(leaf)}) {
            class_2960 vanillaFile = Ids.tryBuild(file.method_12836(), "textures/entity/" + directory + variant + ".png");
            if (vanillaFile != null && builtInFiles.contains(vanillaFile)) {
                return true;
            }
        }

        return false;
    }

    private static void addAnchor(Map<String, Set<String>> anchors, class_2960 id, String folder) {
        // A null anchor means the file gives no name for this folder; otherwise the name is kept
        // under the file's namespace.
        String anchor = FileClassifier.anchorName(id.method_12832(), folder);
        if (anchor != null) {
            anchors.computeIfAbsent(id.method_12836(), namespace -> new HashSet<>()).add(anchor);
        }
    }
}
