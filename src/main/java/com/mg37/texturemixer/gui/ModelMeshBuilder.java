package com.mg37.texturemixer.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.conflict.BlockEntityNames;
import com.mg37.texturemixer.mixin.EntityRenderDispatcherAccessor;
import com.mg37.texturemixer.mixin.ModelPartAccessor;
import com.mg37.texturemixer.preview.PreviewRenderers;
import com.mg37.texturemixer.util.Ids;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2343;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_630;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Builds the textured quads of an item or block model for the 3D preview, reading every file through a
 * {@link PackLookup}, so the browsed pack's models and textures are the ones shown.
 */
final class ModelMeshBuilder {
    /** The preview has no biome; tinted block faces and grass tints take the plains grass colour. */
    private static final int GRASS = 0xFF91BD59;
    /** Bounds item definitions nested in themselves and "#" texture references pointing in a loop. */
    private static final int MAX_DEPTH = 32;
    private static final String[] DIRECTIONS = {"down", "up", "north", "south", "west", "east"};
    /**
     * Per direction, the four corners top-left, bottom-left, bottom-right, top-right as seen from
     * outside, each as x, y, z picks: 0 the element's "from", 1 its "to". That order runs
     * counter-clockwise, so culled render types keep the faces that point at the viewer.
     */
    private static final int[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
            {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
            {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};
    private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    private final PackLookup lookup;
    @Nullable
    private Map<String, byte[]> blockEntityModels;

    ModelMeshBuilder(PackLookup lookup) {
        this.lookup = lookup;
    }

    /**
     * The EMF model files a block entity's model part is baked with; null bakes the game's part from
     * the live resources.
     */
    ModelMeshBuilder blockEntityModels(@Nullable Map<String, byte[]> models) {
        this.blockEntityModels = models;
        return this;
    }

    /** The world look of the item. */
    @Nullable Mesh buildItem(String namespace, String name) {
        return buildItem(namespace, name, false);
    }

    /**
     * The item from its definition at items/name.json; {@code inventory} takes the "gui" case of a
     * display context select, the look the inventory shows. Null when the definition is missing or
     * unreadable, or no quad could be built.
     */
    @Nullable Mesh buildItem(String namespace, String name, boolean inventory) {
        JsonObject definition = readObject(Ids.tryBuild(namespace, "items/" + name + ".json"));
        if (definition == null) return null;
        List<Part> parts = new ArrayList<>();
        collectItem(definition.get("model"), inventory, parts, 0);
        return mesh(parts);
    }

    /**
     * The block's default state from blockstates/name.json; when that builds nothing (block entities
     * such as chests draw in code, without elements), the block entity's model part. Null when neither
     * builds anything.
     */
    @Nullable Mesh buildBlock(String namespace, String name) {
        JsonObject states = readObject(Ids.tryBuild(namespace, "blockstates/" + name + ".json"));
        if (states == null) return blockEntityMesh(namespace, name);
        Map<String, String> state = defaultState(namespace, name);
        List<Part> parts = new ArrayList<>();
        if (states.get("variants") instanceof JsonObject variants && !variants.isEmpty()) {
            // The variant of the default state; a state the file does not list takes the first.
            JsonElement chosen = variants.entrySet().iterator().next().getValue();
            for (Map.Entry<String, JsonElement> variant : variants.entrySet()) {
                if (matchesKey(variant.getKey(), state)) {
                    chosen = variant.getValue();
                    break;
                }
            }
            addVariant(chosen, parts);
        } else if (states.get("multipart") instanceof JsonArray multipart) {
            for (JsonElement part : multipart) {
                if (part instanceof JsonObject object
                        && (!(object.get("when") instanceof JsonObject when) || matchesWhen(when, state))) {
                    addVariant(object.get("apply"), parts);
                }
            }
        }
        Mesh mesh = mesh(parts);
        return mesh != null ? mesh : blockEntityMesh(namespace, name);
    }

    /**
     * The game's model part of the layer named after the block, baked with the handed model files,
     * each cuboid face of it and its children a quad on the block's block-entity texture. Null when
     * the block has no such part or texture.
     */
    @Nullable
    private Mesh blockEntityMesh(String namespace, String name) {
        class_2960 id = Ids.tryBuild(namespace, name);
        // Only a block with a block entity has a part to draw.
        if (id == null || !(class_7923.field_41175.method_17966(id).orElse(null) instanceof class_2343)) return null;
        class_2960 texture = blockEntityTexture(namespace, name);
        if (texture == null) return null;
        List<Quad> quads = new ArrayList<>();
        class_4588 faces = new FaceCollector(texture, lookup.sourceFor(texture), quads);
        Runnable bake = () -> {
            try {
                class_5599 models = ((EntityRenderDispatcherAccessor) class_310.method_1551().method_1561())
                        .texturemixer$entityModels().get();
                addPart(models.method_32072(new class_5601(id, "main")), new class_4587(), faces);
            } catch (IllegalArgumentException | LinkageError e) {
                // No layer for this block, or a mod gap: the caller falls back to the flat texture.
                quads.clear();
            }
        };
        if (blockEntityModels != null) {
            PreviewRenderers.withModelFiles(blockEntityModels, bake);
        } else {
            bake.run();
        }
        return quads.isEmpty() ? null : new Mesh(quads, false, null);
    }

    /**
     * The block-entity texture painted for the block, as the scan ties it to the block: the browsed
     * pack's own first, then the plainest name (chest/normal before chest/normal_left or chest/christmas).
     */
    @Nullable
    private class_2960 blockEntityTexture(String namespace, String name) {
        // blockFor takes the path below textures/entity/ without ".png", as the scan hands it.
        String folder = "textures/entity";
        return Resources.list(class_310.method_1551().method_1478(), folder,
                        file -> file.method_12836().equals(namespace) && file.method_12832().endsWith(".png")
                                && name.equals(BlockEntityNames.blockFor(namespace, file.method_12832()
                                .substring(folder.length() + 1, file.method_12832().length() - 4))))
                .keySet().stream()
                .min(Comparator.comparing((class_2960 file) -> !lookup.inPack(file))
                        .thenComparing(file -> file.method_12832().length()).thenComparing(class_2960::toString))
                .orElse(null);
    }

    /** The part's cuboid faces, then its children's, each placed by its pose, in block units. */
    private static void addPart(class_630 part, class_4587 pose, class_4588 faces) {
        pose.method_22903();
        part.method_22703(pose);
        ModelPartAccessor accessor = (ModelPartAccessor) (Object) part;
        for (class_630.class_628 cuboid : accessor.texturemixer$cubes()) {
            cuboid.method_32089(pose.method_23760(), faces, 15728880, 0, -1);
        }
        for (class_630 child : accessor.texturemixer$children().values()) addPart(child, pose, faces);
        pose.method_22909();
    }

    /**
     * generated: built from an item's layers; view: the nearest display.gui rotation as pitch, yaw and
     * roll, or null.
     */
    record Mesh(List<Quad> quads, boolean generated, float @Nullable [] view) {
    }

    /** positions: four corners times x, y, z in block units; uvs: u, v per corner, 0 to 1 of one frame. */
    record Quad(class_2960 textureFile, @Nullable String texturePack, float[] positions, float[] uvs,
                Vector3f normal, int color, boolean cull) {
    }

    /** One model to draw: its id, the variant's x and y turns, and the item definition's tint colours. */
    private record Part(String model, int x, int y, int[] tints, boolean block) {
    }

    /** A model with its parent chain folded in. */
    private record Model(Map<String, JsonElement> textures, @Nullable JsonArray elements, boolean generated,
                         float @Nullable [] view) {
    }

    /** Walks an item model node down to the models the chosen look draws. */
    private void collectItem(@Nullable JsonElement node, boolean inventory, List<Part> parts, int depth) {
        if (!(node instanceof JsonObject object) || depth > MAX_DEPTH) return;
        String type = string(object.get("type"));
        type = type == null ? "" : type.substring(type.indexOf(':') + 1);
        switch (type) {
            case "model" -> {
                String model = string(object.get("model"));
                if (model != null) parts.add(new Part(model, 0, 0, tints(object.get("tints")), false));
            }
            case "select" -> {
                JsonElement chosen = object.get("fallback");
                JsonArray cases = object.get("cases") instanceof JsonArray array ? array : new JsonArray();
                String property = string(object.get("property"));
                boolean display = property != null && property.endsWith("display_context");
                // The inventory look is the display context's "gui" case, as the GUI split writes it.
                if (display && inventory) {
                    for (JsonElement entry : cases) {
                        if (entry instanceof JsonObject c && whenHas(c.get("when"), "gui")) {
                            chosen = c.get("model");
                            break;
                        }
                    }
                }
                if (chosen == null && !cases.isEmpty() && cases.get(0) instanceof JsonObject first) {
                    chosen = first.get("model");
                }
                collectItem(chosen, inventory, parts, depth + 1);
            }
            case "range_dispatch" -> {
                JsonElement chosen = object.get("fallback");
                if (chosen == null && object.get("entries") instanceof JsonArray entries && !entries.isEmpty()
                        && entries.get(0) instanceof JsonObject first) {
                    chosen = first.get("model");
                }
                collectItem(chosen, inventory, parts, depth + 1);
            }
            case "condition" -> collectItem(object.get("on_false"), inventory, parts, depth + 1);
            case "composite" -> {
                if (object.get("models") instanceof JsonArray models) {
                    for (JsonElement model : models) collectItem(model, inventory, parts, depth + 1);
                }
            }
            // Special models draw in code; their base model holds at most the particle texture.
            case "special" -> {
                String base = string(object.get("base"));
                if (base != null) parts.add(new Part(base, 0, 0, new int[0], false));
            }
            default -> {
            }
        }
    }

    private static boolean whenHas(@Nullable JsonElement when, String value) {
        if (when instanceof JsonArray array) {
            for (JsonElement element : array) {
                if (value.equals(string(element))) return true;
            }
            return false;
        }
        return value.equals(string(when));
    }

    /**
     * Tint colours by tint index: a constant value, else the source's default, else the grass colour
     * for grass tints; white otherwise.
     */
    private static int[] tints(@Nullable JsonElement node) {
        if (!(node instanceof JsonArray array)) return new int[0];
        int[] tints = new int[array.size()];
        for (int i = 0; i < tints.length; i++) {
            JsonObject tint = array.get(i) instanceof JsonObject object ? object : new JsonObject();
            JsonElement value = tint.has("value") ? tint.get("value") : tint.get("default");
            String type = string(tint.get("type"));
            tints[i] = value == null && type != null && type.endsWith("grass") ? GRASS : rgb(value) | 0xFF000000;
        }
        return tints;
    }

    /** A colour given as one RGB number or as three 0 to 1 floats. */
    private static int rgb(@Nullable JsonElement value) {
        try {
            if (value instanceof JsonPrimitive primitive && primitive.isNumber()) return primitive.getAsInt();
            if (value instanceof JsonArray array && array.size() >= 3) {
                int rgb = 0;
                for (int i = 0; i < 3; i++) rgb = rgb << 8 | Math.round(Math.max(0, Math.min(1, array.get(i).getAsFloat())) * 255);
                return rgb;
            }
        } catch (RuntimeException ignored) {
            // A malformed colour draws untinted.
        }
        return 0xFFFFFF;
    }

    /** A variant (or the first of a weighted list) with its x and y turns. */
    private static void addVariant(@Nullable JsonElement variant, List<Part> parts) {
        if (variant instanceof JsonArray list) variant = list.isEmpty() ? null : list.get(0);
        if (variant instanceof JsonObject object && string(object.get("model")) != null) {
            parts.add(new Part(string(object.get("model")), number(object.get("x"), 0), number(object.get("y"), 0),
                    new int[0], true));
        }
    }

    /** The block's default state as property names and values; empty when the block is unknown. */
    private static Map<String, String> defaultState(String namespace, String name) {
        Map<String, String> state = new HashMap<>();
        try {
            class_2960 id = Ids.tryBuild(namespace, name);
            var block = id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
            if (block == null) return state;
            class_2680 defaults = block.method_9564();
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : defaults.method_11656().entrySet()) {
                state.put(entry.getKey().method_11899(), valueName(entry.getKey(), entry.getValue()));
            }
        } catch (RuntimeException | LinkageError e) {
            // The registries are optional here: without the state the first variant is shown.
            state.clear();
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.method_11901((T) value);
    }

    /** A variants key such as "facing=north,half=bottom" matches when every pair holds; "" always matches. */
    private static boolean matchesKey(String key, Map<String, String> state) {
        if (key.isEmpty()) return true;
        for (String pair : key.split(",")) {
            int equals = pair.indexOf('=');
            if (equals < 0 || !pair.substring(equals + 1).equals(state.get(pair.substring(0, equals)))) return false;
        }
        return true;
    }

    /** A multipart condition: OR / AND lists, or properties each with "a|b" alternatives. */
    private static boolean matchesWhen(JsonObject when, Map<String, String> state) {
        if (when.get("OR") instanceof JsonArray any) {
            for (JsonElement each : any) {
                if (each instanceof JsonObject condition && matchesWhen(condition, state)) return true;
            }
            return false;
        }
        if (when.get("AND") instanceof JsonArray all) {
            for (JsonElement each : all) {
                if (!(each instanceof JsonObject condition) || !matchesWhen(condition, state)) return false;
            }
            return true;
        }
        for (Map.Entry<String, JsonElement> entry : when.entrySet()) {
            String actual = state.get(entry.getKey());
            String wanted = string(entry.getValue());
            if (actual == null || wanted == null || !Set.of(wanted.split("\\|")).contains(actual)) return false;
        }
        return true;
    }

    /** The quads of all parts; null when none could be built. */
    @Nullable
    private Mesh mesh(List<Part> parts) {
        List<Quad> quads = new ArrayList<>();
        Boolean generated = null;
        float[] view = null;
        for (Part part : parts) {
            Model model = model(part.model());
            if (model == null) continue;
            int before = quads.size();
            if (model.elements() != null) {
                for (JsonElement element : model.elements()) {
                    if (element instanceof JsonObject object) addElement(object, model, part, quads);
                }
            } else if (model.generated()) {
                addLayers(model, part, quads);
            }
            // The first model that draws decides how the pane turns the mesh.
            if (quads.size() > before && generated == null) {
                generated = model.elements() == null;
                view = model.view();
            }
        }
        return quads.isEmpty() ? null : new Mesh(quads, generated, view);
    }

    /**
     * Follows the parent chain: the nearest model with elements supplies them, textures merge with
     * the child winning, and the nearest display.gui rotation is the view. Null when the model's own
     * file is missing or unreadable.
     */
    @Nullable
    private Model model(String modelId) {
        Map<String, JsonElement> textures = new HashMap<>();
        JsonArray elements = null;
        float[] view = null;
        boolean generated = false;
        Set<class_2960> seen = new HashSet<>();
        String current = modelId;
        while (current != null) {
            class_2960 id = class_2960.method_12829(current);
            if (id == null) break;
            if (id.method_12832().startsWith("builtin/")) {
                // Layer models end in builtin/generated; other builtin models draw in code.
                generated = id.method_12832().equals("builtin/generated");
                break;
            }
            // A parent loop ends the chain at the first model seen twice.
            if (!seen.add(id)) break;
            JsonObject json = readObject(Ids.tryBuild(id.method_12836(), "models/" + id.method_12832() + ".json"));
            if (json == null) {
                if (seen.size() == 1) return null;
                break;
            }
            if (json.get("textures") instanceof JsonObject own) {
                for (Map.Entry<String, JsonElement> entry : own.entrySet()) textures.putIfAbsent(entry.getKey(), entry.getValue());
            }
            if (elements == null && json.get("elements") instanceof JsonArray array) elements = array;
            if (view == null && json.get("display") instanceof JsonObject display
                    && display.get("gui") instanceof JsonObject gui && gui.get("rotation") instanceof JsonArray rotation
                    && rotation.size() == 3) {
                view = new float[] {number(rotation.get(0)), number(rotation.get(1)), number(rotation.get(2))};
            }
            current = string(json.get("parent"));
        }
        return new Model(textures, elements, generated, view);
    }

    /** An item/generated model: each layerN texture as a 16 by 16 sheet, front and back, one pixel thick. */
    private void addLayers(Model model, Part part, List<Quad> quads) {
        for (int layer = 0; model.textures().containsKey("layer" + layer); layer++) {
            float[] from = {0, 0, 7.5F};
            float[] to = {16, 16, 8.5F};
            // The back is mapped the same way round, so it shows the sheet as seen from behind.
            addFace(quads, part, model, from, to, 2, new float[] {16, 0, 0, 16}, 0, "#layer" + layer, layer, null);
            addFace(quads, part, model, from, to, 3, new float[] {0, 0, 16, 16}, 0, "#layer" + layer, layer, null);
        }
    }

    private void addElement(JsonObject element, Model model, Part part, List<Quad> quads) {
        float[] from = floats(element.get("from"));
        float[] to = floats(element.get("to"));
        if (from == null || to == null || !(element.get("faces") instanceof JsonObject faces)) return;
        JsonObject rotation = element.get("rotation") instanceof JsonObject object ? object : null;
        for (int direction = 0; direction < DIRECTIONS.length; direction++) {
            if (!(faces.get(DIRECTIONS[direction]) instanceof JsonObject face)) continue;
            float[] uv = floats(face.get("uv"));
            String texture = string(face.get("texture"));
            if (texture == null) continue;
            addFace(quads, part, model, from, to, direction, uv != null ? uv : defaultUv(direction, from, to),
                    number(face.get("rotation"), 0), texture, number(face.get("tintindex"), -1), rotation);
        }
    }

    /** The UV box a face gets without "uv": the element's bounds projected onto the face, as the game does it. */
    private static float[] defaultUv(int direction, float[] from, float[] to) {
        return switch (direction) {
            case 0 -> new float[] {from[0], 16 - to[2], to[0], 16 - from[2]};
            case 1 -> new float[] {from[0], from[2], to[0], to[2]};
            case 2 -> new float[] {16 - to[0], 16 - to[1], 16 - from[0], 16 - from[1]};
            case 3 -> new float[] {from[0], 16 - to[1], to[0], 16 - from[1]};
            case 4 -> new float[] {from[2], 16 - to[1], to[2], 16 - from[1]};
            default -> new float[] {16 - to[2], 16 - to[1], 16 - from[2], 16 - from[1]};
        };
    }

    /** One face: corners in model pixels, turned by the element and the variant, stored in block units. */
    private void addFace(List<Quad> quads, Part part, Model model, float[] from, float[] to, int direction,
                         float[] uv, int uvRotation, String textureRef, int tintIndex, @Nullable JsonObject elementRotation) {
        class_2960 file = textureFile(resolveTexture(model.textures(), textureRef));
        if (file == null || uv.length < 4) return;
        // Corner uvs in the same top-left, bottom-left, bottom-right, top-right order. A face
        // rotation turns the texture clockwise by moving each corner's uv one step per 90 degrees.
        float[][] cornerUv = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        int shift = Math.floorMod(uvRotation / 90, 4);
        Quaternionf variant = new Quaternionf().rotateYXZ((float) Math.toRadians(-part.y()), (float) Math.toRadians(-part.x()), 0);
        float[] positions = new float[12];
        float[] uvs = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            Vector3f point = new Vector3f();
            for (int axis = 0; axis < 3; axis++) {
                point.setComponent(axis, CORNERS[direction][corner * 3 + axis] == 0 ? from[axis] : to[axis]);
            }
            rotateElement(point, elementRotation, true);
            // Variants turn the whole block about its centre.
            point.sub(8, 8, 8).rotate(variant).add(8, 8, 8).div(16);
            positions[corner * 3] = point.x;
            positions[corner * 3 + 1] = point.y;
            positions[corner * 3 + 2] = point.z;
            uvs[corner * 2] = cornerUv[(corner + shift) % 4][0] / 16;
            uvs[corner * 2 + 1] = cornerUv[(corner + shift) % 4][1] / 16;
        }
        Vector3f normal = new Vector3f(NORMALS[direction]);
        rotateElement(normal, elementRotation, false);
        normal.rotate(variant).normalize();
        int color = -1;
        if (tintIndex >= 0) {
            color = part.block() ? GRASS : tintIndex < part.tints().length ? part.tints()[tintIndex] : -1;
        }
        quads.add(new Quad(file, lookup.sourceFor(file), positions, uvs, normal, color, true));
    }

    /**
     * An element's own rotation about its origin. Positions are also stretched across the axis when
     * "rescale" is set, so a turned face still spans the whole block.
     */
    private static void rotateElement(Vector3f vector, @Nullable JsonObject rotation, boolean position) {
        if (rotation == null) return;
        String axisName = string(rotation.get("axis"));
        int axis = "x".equals(axisName) ? 0 : "y".equals(axisName) ? 1 : "z".equals(axisName) ? 2 : -1;
        float angle = (float) Math.toRadians(number(rotation.get("angle")));
        if (axis < 0 || angle == 0) return;
        float[] origin = floats(rotation.get("origin"));
        Vector3f pivot = position && origin != null ? new Vector3f(origin[0], origin[1], origin[2]) : new Vector3f();
        Quaternionf turn = new Quaternionf().rotateAxis(angle, axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
        vector.sub(pivot).rotate(turn);
        if (position && rotation.get("rescale") instanceof JsonPrimitive rescale && rescale.getAsBoolean()) {
            float stretch = 1.0F / (float) Math.cos(angle);
            for (int other = 0; other < 3; other++) {
                if (other != axis) vector.setComponent(other, vector.get(other) * stretch);
            }
        }
        vector.add(pivot);
    }

    /** Follows "#name" references through the merged texture slots; null when one is left unresolved. */
    @Nullable
    private static String resolveTexture(Map<String, JsonElement> textures, String reference) {
        String value = reference;
        for (int step = 0; value != null && value.startsWith("#"); step++) {
            if (step > MAX_DEPTH) return null;
            JsonElement slot = textures.get(value.substring(1));
            // A texture is either a plain id or an object with a sprite.
            value = slot instanceof JsonObject sprite ? string(sprite.get("sprite")) : string(slot);
        }
        return value;
    }

    /** "minecraft:block/stone" becomes minecraft:textures/block/stone.png. */
    @Nullable
    private static class_2960 textureFile(@Nullable String texture) {
        class_2960 id = texture == null ? null : class_2960.method_12829(texture);
        return id == null ? null : Ids.tryBuild(id.method_12836(), "textures/" + id.method_12832() + ".png");
    }

    /** The JSON object in the file, or null when the file is missing, unreadable or not an object. */
    @Nullable
    private JsonObject readObject(@Nullable class_2960 file) {
        byte[] bytes = file == null ? null : lookup.read(file);
        if (bytes == null) return null;
        try {
            return Json.parse(new String(bytes, StandardCharsets.UTF_8)) instanceof JsonObject object ? object : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Nullable
    private static String string(@Nullable JsonElement element) {
        return element instanceof JsonPrimitive primitive && primitive.isString() ? primitive.getAsString() : null;
    }

    private static float number(@Nullable JsonElement element) {
        return element instanceof JsonPrimitive primitive && primitive.isNumber() ? primitive.getAsFloat() : 0;
    }

    private static int number(@Nullable JsonElement element, int fallback) {
        return element instanceof JsonPrimitive primitive && primitive.isNumber() ? primitive.getAsInt() : fallback;
    }

    /** An array of numbers, such as "from" or "uv"; null when it is absent or malformed. */
    private static float @Nullable [] floats(@Nullable JsonElement element) {
        if (!(element instanceof JsonArray array)) return null;
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            if (!(array.get(i) instanceof JsonPrimitive primitive) || !primitive.isNumber()) return null;
            values[i] = primitive.getAsFloat();
        }
        return values.length >= 3 ? values : null;
    }

    /**
     * Gathers what a cuboid draws into quads, four vertices to a face. A vertex ends with its normal,
     * so the fourth normal ends a face. Model parts are drawn from both sides.
     */
    private static final class FaceCollector implements class_4588 {
        private final class_2960 texture;
        @Nullable
        private final String pack;
        private final List<Quad> quads;
        private float[] positions = new float[12];
        private float[] uvs = new float[8];
        private int count;

        FaceCollector(class_2960 texture, @Nullable String pack, List<Quad> quads) {
            this.texture = texture;
            this.pack = pack;
            this.quads = quads;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            positions[count * 3] = x;
            positions[count * 3 + 1] = y;
            positions[count * 3 + 2] = z;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            uvs[count * 2] = u;
            uvs[count * 2 + 1] = v;
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            if (++count == 4) {
                quads.add(new Quad(texture, pack, positions, uvs, new Vector3f(x, y, z).normalize(), -1, false));
                positions = new float[12];
                uvs = new float[8];
                count = 0;
            }
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this;
        }
    }
}
