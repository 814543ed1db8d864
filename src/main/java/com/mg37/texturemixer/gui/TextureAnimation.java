package com.mg37.texturemixer.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.util.Ids;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_156;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Works out which frame of an animated texture to show, from the texture's {@code .mcmeta} animation data in the
 * chosen pack or the normal pack order. A missing or unparsable animation shows frame zero.
 */
public final class TextureAnimation {
    /** Frame indices with their durations in ticks, and the total cycle length. */
    private record Animation(int[] frames, int[] times, int totalTime) {
    }

    /**
     * Keyed by pack and png only. The frame list built from the first frameCount seen for a key is
     * reused until clear.
     */
    private static final Map<String, Optional<Animation>> CACHE = new HashMap<>();

    private TextureAnimation() {
    }

    /** The frame of a {@code frameCount}-frame texture to show right now, or 0 when it is not animated. */
    public static int currentFrame(@Nullable String packId, class_2960 png, int frameCount) {
        // A single frame or none needs no metadata read and never caches anything.
        if (frameCount <= 1) {
            return 0;
        }
        var animation = CACHE.computeIfAbsent(packId + "|" + png, key -> Optional.ofNullable(read(packId, png, frameCount))).orElse(null);
        if (animation == null) {
            return 0;
        }
        // 50 ms per game tick
        var tick = class_156.method_658() / 50;
        // totalTime is always positive, because read returns null otherwise. For example, times
        // {2, 3} give a total of 5. At tick 7, time is 2. Subtracting 2 leaves 0, and subtracting
        // 3 leaves -3, so frame entry 1 is shown.
        var time = (int) (tick % animation.totalTime());
        for (var i = 0; i < animation.frames().length; i++) {
            time -= animation.times()[i];
            if (time < 0) {
                // Clamps frame indices above the texture's last frame to that frame.
                return Math.min(animation.frames()[i], frameCount - 1);
            }
        }
        // Reached only if the times sum to less than totalTime, which read never builds.
        return 0;
    }

    /** Forgets every animation read so far. */
    public static void clear() {
        CACHE.clear();
    }

    /** Reads the animation from the png's {@code .mcmeta}, or null when there is none. */
    @Nullable
    private static Animation read(@Nullable String packId, class_2960 png, int frameCount) {
        var metaFile = Ids.tryBuild(png.method_12836(), png.method_12832() + ".mcmeta");
        if (metaFile == null) {
            return null;
        }
        // With a chosen pack, only that pack's own metadata counts, not a fallback
        var lookup = PackLookup.of(packId);
        // With a chosen pack, metadata found only in other packs is ignored, so the chosen pack's
        // image shows without animation.
        var bytes = packId != null && !lookup.inPack(metaFile) ? null : lookup.read(metaFile);
        if (bytes == null) {
            return null;
        }
        try {
            var root = Json.parse(new String(bytes, StandardCharsets.UTF_8));
            if (!(root instanceof JsonObject object) || !(object.get("animation") instanceof JsonObject animation)) {
                return null;
            }
            // A missing frametime means 1 tick. A zero or negative value is raised to 1.
            var defaultTime = animation.get("frametime") instanceof JsonPrimitive t ? Math.max(1, t.getAsInt()) : 1;
            // Each entry is a frame index and its time in ticks
            var frames = new ArrayList<int[]>();
            if (animation.get("frames") instanceof JsonArray array) {
                for (var frame : array) {
                    if (frame instanceof JsonPrimitive index) {
                        frames.add(new int[] {index.getAsInt(), defaultTime});
                    } else if (frame instanceof JsonObject frameObject && frameObject.get("index") instanceof JsonPrimitive index) {
                        var time = frameObject.get("time") instanceof JsonPrimitive t ? Math.max(1, t.getAsInt()) : defaultTime;
                        frames.add(new int[] {index.getAsInt(), time});
                    }
                }
            }
            // Without a usable frames list, every frame plays in order, each for the default time.
            if (frames.isEmpty()) {
                for (var i = 0; i < frameCount; i++) {
                    frames.add(new int[] {i, defaultTime});
                }
            }
            var indices = new int[frames.size()];
            var times = new int[frames.size()];
            var total = 0;
            for (var i = 0; i < frames.size(); i++) {
                indices[i] = frames.get(i)[0];
                times[i] = frames.get(i)[1];
                total += times[i];
            }
            return total > 0 ? new Animation(indices, times, total) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
