/*
 * Builds generated-pack resources so that an item shows one pack's model in the gui display
 * context and another model everywhere else. build walks the gui choices in sorted key order and
 * reads each item definition from the chosen pack. Failing that, it reads from the normal
 * resources, leaving out the generated pack. It hands a copy of the gui model tree to a Relocator,
 * which rewrites every model reference into the texturemixer namespace under a per-pack tag.
 * cloneModels then copies the referenced models and textures into the shared output map. Each
 * result maps a pack path to file bytes.
 */
package com.mg37.texturemixer.conflict;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.util.Ids;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7367;

import org.jetbrains.annotations.Nullable;

/**
 * Turns "the inventory look of this item comes from another pack" into
 * ordinary resources belonging to the generated pack: the item definition
 * selects the other pack's relocated model in the gui display context and
 * falls back to the world model everywhere else.
 */
public final class GuiSplitBuilder {

    private GuiSplitBuilder() {}

    /**
     * gui and world map conflict keys to pack ids. A key is skipped when it is absent from scan,
     * when its gui pack is unknown or when its object is locked. If the world pack is missing or
     * unknown, the world definition comes from the normal resources. Every Relocator writes into
     * the same out map, so two entries with an equal path end with the later bytes.
     */
    public static Map<String, byte[]> build(ConflictScanner.ConflictScanResult scan, Map<String, String> gui,
                                            Map<String, String> world,
                                            Map<String, class_3262> packs, class_3300 normal) throws IOException {
        var out = new LinkedHashMap<String, byte[]>();
        // Copying into a TreeMap sorts the keys, so the order of the returned LinkedHashMap does
        // not depend on the order of gui.
        for (var e : new TreeMap<>(gui).entrySet()) {
            ConflictScanner.ConflictObject obj = scan.get(e.getKey());
            class_3262 gp = packs.get(e.getValue());
            if (obj == null || gp == null || obj.isLocked(scan)) continue;
            String wp = world.get(e.getKey());
            class_3262 wpk = wp == null ? null : packs.get(wp);
            // Item definitions sit at items/<name>.json in the object's namespace; a name that
            // cannot form an id is skipped without a warning.
            class_2960 id = Ids.tryBuild(obj.namespace(), "items/" + obj.name() + ".json");
            if (id == null) continue;

            JsonObject g = asObject(firstNonNull(read(gp, id), readNormal(normal, id)));
            JsonObject w = asObject(firstNonNull(wpk == null ? null : read(wpk, id), readNormal(normal, id)));
            if (g == null || w == null || !g.has("model") || !w.has("model")) {
                TextureMixer.LOGGER.warn("Can't split the inventory look of {}: no item definition", e.getKey());
                continue;
            }

            // Copies go under tm_gui/<packTag>, so models relocated from different packs land in
            // separate folders.
            var relocator = new Relocator(gp, normal, "tm_gui/" + packTag(e.getValue()), out);
            // Relocation edits the node in place, so working on a copy leaves g itself unchanged.
            JsonElement gm = Json.copy(g.get("model"));
            relocator.relocateItemNode(gm);
            // Must follow relocateItemNode, because it drains the queue that relocation fills.
            relocator.cloneModels();

            JsonObject sel = new JsonObject();
            sel.addProperty("type", "minecraft:select");
            sel.addProperty("property", "minecraft:display_context");
            JsonArray cases = new JsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("when", "gui");
            c.add("model", gm);
            cases.add(c);
            sel.add("cases", cases);
            // The world model is not relocated, so non-gui contexts keep their original model ids.
            sel.add("fallback", w.get("model"));

            // Copying w keeps any other top-level fields of the world definition; only model is
            // replaced.
            JsonObject merged = Json.copy(w);
            merged.add("model", sel);
            out.put(DependencyResolver.packPath(id),
                    GSON.toJson(merged).getBytes(StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * The item-node relocation without the select wrapper: the pack's item
     * model, rewritten to point at its relocated copies.
     */
    public static @Nullable JsonElement relocatedItemModel(class_3262 pack, class_3300 normal,
                                                           String tag, class_2960 id,
                                                           Map<String, byte[]> out) throws IOException {
        // Same lookup order as build: the given pack first, then the normal resources. Returns
        // null when neither gives a JSON object with a model.
        JsonObject def = asObject(firstNonNull(read(pack, id), readNormal(normal, id)));
        if (def == null || !def.has("model")) return null;
        var relocator = new Relocator(pack, normal, tag, out);
        JsonElement m = Json.copy(def.get("model"));
        relocator.relocateItemNode(m);
        relocator.cloneModels();
        return m;
    }

    /** The raw item definition at {@code id} in the normal resources, ignoring our generated pack. */
    public static @Nullable JsonObject currentItemDefinition(class_3300 normal, class_2960 id)
            throws IOException {
        return asObject(readNormal(normal, id));
    }

    /**
     * One relocation pass for a single pack and tag. queued remembers every model ever enqueued,
     * so a model reached many times, or through a cycle of parents, is cloned once per Relocator.
     */
    private static final class Relocator {
        private final class_3262 pack;
        private final class_3300 normal;
        private final String tag;
        private final Map<String, byte[]> out;
        private final Deque<class_2960> queue = new ArrayDeque<>();
        private final Set<class_2960> queued = new HashSet<>();
        private final List<class_2960> missing = new ArrayList<>();

        Relocator(class_3262 pack, class_3300 normal, String tag, Map<String, byte[]> out) {
            this.pack = pack;
            this.normal = normal;
            this.tag = tag;
            this.out = out;
        }

        /**
         * String values under model or base are rewritten, and every other value is searched
         * recursively, so nested cases, fallbacks and arrays are covered. setValue changes only
         * values during iteration, never keys.
         */
        void relocateItemNode(JsonElement node) {
            if (node instanceof JsonObject o) {
                for (var e : o.entrySet()) {
                    if ((e.getKey().equals("model") || e.getKey().equals("base"))
                            && e.getValue() instanceof JsonPrimitive p && p.isString()) {
                        e.setValue(new JsonPrimitive(relocateModel(p.getAsString())));
                    } else {
                        relocateItemNode(e.getValue());
                    }
                }
            } else if (node instanceof JsonArray a) {
                for (var child : a) relocateItemNode(child);
            }
        }

        /**
         * For example, with tag tm_gui/x, minecraft:item/stick becomes
         * texturemixer:tm_gui/x/minecraft/item/stick, and the source is queued for cloning.
         * Unparseable ids, builtin/ paths and targets that fail to build come back unchanged and
         * are not queued.
         */
        private String relocateModel(String raw) {
            class_2960 model = class_2960.method_12829(raw);
            if (model == null || model.method_12832().startsWith("builtin/")) return raw;
            class_2960 target = Ids.tryBuild(NAMESPACE,
                    tag + "/" + model.method_12836() + "/" + model.method_12832());
            if (target == null) return raw;
            // HashSet.add returns false on a repeat, so each model enters the queue at most once.
            if (queued.add(model)) queue.add(model);
            return target.toString();
        }

        /**
         * Breadth-first: relocating a cloned model's parent can enqueue more models while the loop
         * runs. Models found nowhere are collected and reported in a single warning at the end.
         */
        void cloneModels() throws IOException {
            while (!queue.isEmpty()) {
                class_2960 src = queue.poll();
                class_2960 file = Ids.tryBuild(src.method_12836(), "models/" + src.method_12832() + ".json");
                JsonObject json = file == null ? null
                        : asObject(firstNonNull(read(pack, file), readNormal(normal, file)));
                if (json == null) {
                    missing.add(src);
                    continue;
                }
                // Rewriting parent through relocateModel copies the whole parent chain under the
                // same tag.
                if (json.get("parent") instanceof JsonPrimitive p && p.isString()) {
                    json.addProperty("parent", relocateModel(p.getAsString()));
                }
                // A texture entry is either a plain string or an object with a sprite string; any
                // other shape is left as is.
                if (json.get("textures") instanceof JsonObject tex) {
                    for (var e : tex.entrySet()) {
                        if (e.getValue() instanceof JsonPrimitive p && p.isString()) {
                            e.setValue(new JsonPrimitive(relocateTexture(p.getAsString())));
                        } else if (e.getValue() instanceof JsonObject so
                                && so.get("sprite") instanceof JsonPrimitive p2 && p2.isString()) {
                            so.addProperty("sprite", relocateTexture(p2.getAsString()));
                        }
                    }
                }
                // This path matches the target id built in relocateModel: namespace texturemixer,
                // path tag/namespace/path.
                String name = src.method_12832();
                out.put("assets/texturemixer/models/" + tag + "/" + src.method_12836() + "/"
                        + name + ".json", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
            if (!missing.isEmpty()) {
                TextureMixer.LOGGER.warn("Inventory look: model(s) not found anywhere: {}", missing);
            }
        }

        /** Copies a texture from the pack, with its .mcmeta, into the split tree. */
        private String relocateTexture(String raw) throws IOException {
            // A value starting with # refers to another texture variable rather than a file, so it
            // stays.
            if (raw.startsWith("#")) return raw;
            class_2960 sprite = class_2960.method_12829(raw);
            if (sprite == null) return raw;
            // item/stick -> item/<tag>/minecraft/stick
            int slash = sprite.method_12832().indexOf('/');
            class_2960 png = Ids.tryBuild(sprite.method_12836(),
                    "textures/" + sprite.method_12832() + ".png");
            // Only the given pack is read here, so a texture it does not carry keeps its original
            // reference.
            byte[] bytes = png == null || slash <= 0 ? null : read(pack, png);
            if (bytes == null) return raw;
            // With tag tm_gui/x, minecraft:item/stick gives rel item/tm_gui/x/minecraft/stick,
            // keeping the top folder first.
            String rel = sprite.method_12832().substring(0, slash) + "/" + tag + "/"
                    + sprite.method_12836() + sprite.method_12832().substring(slash);
            class_2960 target = Ids.tryBuild(NAMESPACE, rel);
            if (target == null) return raw;
            out.put("assets/texturemixer/textures/" + rel + ".png", bytes);
            // The .mcmeta file sits beside the png and is copied only when the pack has one.
            class_2960 meta = Ids.tryBuild(png.method_12836(), png.method_12832() + ".mcmeta");
            byte[] mcmeta = meta == null ? null : read(pack, meta);
            if (mcmeta != null) {
                out.put("assets/texturemixer/textures/" + rel + ".png.mcmeta", mcmeta);
            }
            return target.toString();
        }
    }

    /** A readable, stable, filesystem-safe tag for one source pack. */
    public static String packTag(String packId) {
        // For example, My Pack! becomes my_pack_, then _ and the hex of the original id's hashCode
        // are appended. toHexString of a negative hash gives eight digits with no minus sign. Ids
        // that clean or truncate to the same 24 characters stay apart unless their hashes also
        // match.
        String base = packId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        if (base.length() > 24) base = base.substring(0, 24);
        return base + "_" + Integer.toHexString(packId.hashCode());
    }

    static byte @Nullable [] read(class_3262 pack, class_2960 id) throws IOException {
        class_7367<InputStream> g = Packs.resource(pack, id);
        // Null when Packs.resource finds nothing; try-with-resources closes the stream after
        // reading.
        if (g == null) return null;
        try (InputStream in = g.get()) {
            return in.readAllBytes();
        }
    }

    static byte @Nullable [] readNormal(class_3300 normal, class_2960 id) throws IOException {
        // Topmost resource first, skipping anything from our generated pack
        List<class_3298> stack = Resources.stack(normal, id);
        // The first resource not from the generated pack wins, so a definition written by an
        // earlier build is never read back as input.
        for (int i = stack.size() - 1; i >= 0; i--) {
            class_3298 r = stack.get(i);
            if (!GeneratedPack.isOurs(Packs.sourceId(r))) {
                try (InputStream in = r.method_14482()) {
                    return in.readAllBytes();
                }
            }
        }
        return null;
    }

    private static byte @Nullable [] firstNonNull(
            byte @Nullable [] a,
            byte @Nullable [] b) {
        return a != null ? a : b;
    }

    /**
     * A parse failure or a top level that is not an object gives null, so callers treat malformed
     * JSON like a missing file.
     */
    private static @Nullable JsonObject asObject(byte @Nullable [] bytes) {
        if (bytes == null) return null;
        try {
            return Json.parse(new String(bytes, StandardCharsets.UTF_8)) instanceof JsonObject o ? o : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Pretty-printed, with HTML escaping off so characters such as < and = stay literal in the
     * written JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Must agree with the assets/texturemixer/ prefix of every output path.
     */
    private static final String NAMESPACE = "texturemixer";
}
