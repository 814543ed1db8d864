package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.util.Images;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Loads preview images of files from a chosen pack, or from the normal pack order, and registers them as textures.
 * Results are cached per pack and file until {@link #clear} is called.
 */
public final class PackPreviewTextures {
    /**
     * One loaded preview: the registered texture id, the image's size, its decoded pixels, and whether any pixel is
     * partly transparent.
     */
    public record Preview(class_2960 texture, int width, int height, class_1011 pixels, boolean translucent) {
        /** The height of one frame: the width when the image stacks square frames, the full height otherwise. */
        public int frameHeight() {
            // For example, 16x64 gives 16, which is four stacked frames. 16x20 gives 20, because
            // 20 is not a multiple of 16.
            return height > width && height % width == 0 ? width : height;
        }
    }

    /** One entry per pack and file asked for, so a missing file is not read again. */
    private static final Map<String, Optional<Preview>> CACHE = new HashMap<>();

    /** Keeps the registered preview ids unique. */
    private static int counter;

    private PackPreviewTextures() {
    }

    /** The preview of {@code file} under the given pack, or null when neither that pack nor the pack order has it. */
    @Nullable
    public static Preview get(@Nullable String packId, class_2960 file) {
        // A failed load is cached as empty, so a missing or broken file is not retried until
        // clear. A null pack id becomes part of the key as text.
        return CACHE.computeIfAbsent(packId + "|" + file, key -> Optional.ofNullable(load(packId, file))).orElse(null);
    }

    @Nullable
    private static Preview load(@Nullable String packId, class_2960 file) {
        var minecraft = class_310.method_1551();
        var bytes = PackLookup.of(packId).read(file);
        if (bytes == null) {
            return null;
        }

        try {
            class_1011 image;
        try (var stream = new ByteArrayInputStream(bytes)) {
            image = class_1011.method_4309(stream);
        }
            // Any partly transparent pixel marks the image as translucent
            var translucent = false;
            search:
            for (var y = 0; y < image.method_4323(); y++) {
                for (var x = 0; x < image.method_4307(); x++) {
                    // The top byte of the ARGB value is alpha. Fully transparent (0) and fully
                    // opaque (255) pixels do not make the image translucent.
                    var alpha = Images.argb(image, x, y) >>> 24 & 0xFF;
                    if (alpha > 0 && alpha < 0xFF) {
                        translucent = true;
                        break search;
                    }
                }
            }
            // The counter is never reset, not even by clear, so a new preview never reuses the id
            // of one freed earlier.
            var id = TextureMixer.id("preview/" + counter++);
            var texture = Images.texture(() -> "Texture Mixer preview " + file, image);
            // The texture stays registered until clear releases it. Anything that skips clear
            // keeps it alive.
            minecraft.method_1531().method_4616(id, texture);
            return new Preview(id, image.method_4307(), image.method_4323(), image, translucent);
        } catch (Exception e) {
            // An unreadable image just gets no preview
            TextureMixer.LOGGER.warn("Could not load preview of {} from {}", file,
            packId == null ? "the normal pack order" : packId, e);
            return null;
        }
    }

    /** Frees every registered preview and empties the cache. */
    public static void clear() {
        var minecraft = class_310.method_1551();
        for (var preview : CACHE.values()) {
            // Only present entries registered a texture. Empty ones are dropped without any
            // release.
            preview.ifPresent(entry -> minecraft.method_1531().method_4615(entry.texture()));
        }
        CACHE.clear();
    }
}
