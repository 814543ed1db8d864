package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;
import com.mg37.texturemixer.mixin.EntityRenderDispatcherAccessor;
import com.mg37.texturemixer.mixin.EntityRenderersAccessor;
import com.mg37.texturemixer.pack.PreviewPack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_5599;
import net.minecraft.class_5617;
import net.minecraft.class_5619;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;

/**
 * Builds and caches the entity renderers of the menu preview.
 *
 * <p>Separate renderers are only baked when Entity Model Features is loaded; each is built while its model
 * files are written into the preview pack.</p>
 */
public final class PreviewRenderers {

    /** One entry per (entity type, file set); present-but-empty means baking failed. */
    private static final Map<String, Optional<class_897<?, ?>>> CACHE = new HashMap<>();

    /** The renderer currently being drawn. */
    @Nullable
    private static class_1299<?> activeType;
    @Nullable
    private static class_897<?, ?> activeRenderer;

    private PreviewRenderers() {}

    /** True when Entity Model Features is loaded. */
    public static boolean modelsCanDiffer() {
        return Platform.isModLoaded("entity_model_features");
    }

    /** The active renderer if {@code type} is the type currently being drawn; null otherwise. */
    @Nullable
    public static class_897<?, ?> active(@Nullable class_1299<?> type) {
        // Types are compared by identity, so only the object passed to begin() matches. A null
        // type never matches, even while nothing is active.
        return type != null && type == activeType ? activeRenderer : null;
    }

    /**
     * This pairs with end(), and only one type is active at a time; a second begin() replaces the
     * first.
     */
    public static void begin(class_1299<?> type, class_897<?, ?> renderer) {
        activeType = type;
        activeRenderer = renderer;
    }

    public static void end() {
        activeType = null;
        activeRenderer = null;
    }

    /** The renderer for an entity with the given file set, or null when it isn't needed or cannot be built. */
    @Nullable
    public static class_897<?, ?> bake(class_1299<?> type, String modelsKey, Map<String, byte[]> modelFiles) {
        // When there are no files, or modelsCanDiffer() is false, this returns null without
        // touching the cache.
        if (modelFiles.isEmpty() || !modelsCanDiffer()) return null;
        // Player renderers depend on the skin model, so it is part of the key.
        String skin = PlayerPreview.isPlayer(type) ? "|" + PlayerPreview.skinModel() : "";
        // The key is type, "|", modelsKey, then for players "|" plus the skin model. A failed
        // build is cached as Optional.empty() and is not retried until clear().
        return CACHE.computeIfAbsent(type + "|" + modelsKey + skin,
                key -> Optional.ofNullable(create(type, modelFiles))).orElse(null);
    }

    /** Drops all cached renderers and the active one. */
    public static void clear() {
        CACHE.clear();
        end();
    }

    /**
     * Runs {@code action} while the given model files are written into the preview pack; the files are
     * cleared again afterwards.
     */
    public static void withModelFiles(Map<String, byte[]> modelFiles, Runnable action) {
        try {
            PreviewPack.write(modelFiles);
            // Caches are cleared after writing so the action reads these files instead of earlier
            // ones.
            EmfCompat.clearFileCaches();
            action.run();
        } catch (IOException e) {
            TextureMixer.LOGGER.warn("Could not write the preview models", e);
        } finally {
            PreviewPack.clearFiles();
            EmfCompat.clearFileCaches();
        }
    }

    @Nullable
    private static class_897<?, ?> create(class_1299<?> type, Map<String, byte[]> modelFiles) {
        class_5617<?> provider = EntityRenderersAccessor.texturemixer$providers().get(type);
        // A type with no provider can only be built when it is the player type.
        if (provider == null && !PlayerPreview.isPlayer(type)) return null;

        class_310 client = class_310.method_1551();
        class_898 dispatcher = client.method_1561();
        EntityRenderDispatcherAccessor accessor = (EntityRenderDispatcherAccessor) dispatcher;
        try {
            // The renderer is created while the files sit in the pack, so it is built from them;
            // finally removes them on every path.
            PreviewPack.write(modelFiles);
            EmfCompat.clearFileCaches();
            class_5617.class_5618 providerContext = new class_5617.class_5618(dispatcher,
                    accessor.texturemixer$itemModelResolver(), accessor.texturemixer$mapRenderer(),
                    accessor.texturemixer$blockRenderDispatcher(), client.method_1478(),
                    accessor.texturemixer$entityModels().get(), accessor.texturemixer$equipmentAssets(),
                    accessor.texturemixer$font());
            if (provider != null) return provider.create(providerContext);
            Map<?, class_897<? extends class_1657, ?>> players = class_5619.method_32177(providerContext);
            class_897<? extends class_1657, ?> player = players.get(PlayerPreview.skinModel());
            // If the skin model has no entry, the first player renderer is used. On an empty map
            // next() throws, and the catch below turns that into null.
            return player != null ? player : players.values().iterator().next();
        } catch (Exception | LinkageError e) { // LinkageErrors from mod gaps must not break the preview
            TextureMixer.LOGGER.warn("Could not build the preview model of {}", class_1299.method_5890(type), e);
            return null;
        } finally {
            PreviewPack.clearFiles();
            EmfCompat.clearFileCaches();
        }
    }
}
