/*
 * Builds a textured mesh once per cache key and draws it in a pane, either as a slowly swaying
 * generated mesh, a draggable model view, or a fixed inventory or icon view. On the first request
 * for a key, build() pulls a mesh from the supplier. It looks up each quad's preview texture,
 * scales V coordinates down to a single frame, and centres the quads on the origin, recording the
 * extent. On each call, render() picks angles and scale for the mode, shifts the V coordinates of
 * animated quads to the current frame, and hands the quads to LegacyGuiRender as a
 * ModelPreviewRenderState.
 */
package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.preview.LegacyGuiRender;
import com.mg37.texturemixer.preview.ModelPreviewRenderState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/** Renders a model mesh in a preview pane. */
final class ModelPreview {
    /**
     * index is the quad's position in Built.quads; frameV is one frame's share of the texture
     * height, added to V once per frame step.
     */
    private record Animated(int index, @Nullable String pack, class_2960 file, int frameCount, float frameV) {
        @Nullable public String pack() { return pack; }
    }
    /**
     * view, when present, holds pitch at [0], yaw at [1] and roll at [2], as read by viewPitch,
     * viewYaw and viewRoll; extent is the largest vertex distance from center, at least 1.
     */
    private record Built(List<ModelPreviewRenderState.RenderQuad> quads,
                         List<Animated> animated,
                         boolean generated,
                         float @Nullable [] view,
                         float[] center, float extent) {
    }

    /** Built meshes per cache key; empty when building failed. */
    private final Map<String, Optional<Built>> cache = new HashMap<>();
    private final boolean inventoryStyle;
    private final boolean icon;
    private float yaw;
    private float pitch;

    ModelPreview() { this(false); }

    /** {@code inventoryStyle}: fixed view angles and a larger fill, ignoring drag. */
    ModelPreview(boolean inventoryStyle) { this(inventoryStyle, false); }

    /** {@code icon}: no background or outline, drawn larger; implies inventory style. */
    ModelPreview(boolean inventoryStyle, boolean icon) {
        // An icon always uses inventory style, so drag angles are never read for it.
        this.inventoryStyle = inventoryStyle || icon;
        this.icon = icon;
        resetView();
    }

    private void resetView() { yaw = pitch = 0.0F; }

    void drag(double dx, double dy) {
        // Horizontal drag moves the angle 1.5 times as far as vertical drag.
        yaw = class_3532.method_15393(yaw + (float) dx * 1.5F);
        pitch = class_3532.method_15363(pitch + (float) dy, -60.0F, 60.0F);
    }

    void clear() {
        // Failed builds are cached as empty too, so clearing is the only way they are attempted
        // again.
        cache.clear();
    }

    boolean render(class_332 graphics, String cacheKey,
                   Supplier<ModelMeshBuilder.@Nullable Mesh> build,
                   PickerTab.Box box) {
        // A null or throwing build is stored as Optional.empty, so a broken mesh is not rebuilt on
        // every frame.
        Built built = cache.computeIfAbsent(cacheKey, key -> Optional.ofNullable(build(build))).orElse(null);
        // A mesh whose quads all lacked a preview texture ends up with no quads and draws nothing.
        if (built == null || built.quads().isEmpty()) return false;

        float modelYaw;
        float modelPitch;
        float roll;
        float scale;
        if (inventoryStyle) {
            // Non-generated models use their own view angles; generated ones face front.
            modelYaw = built.generated() ? 0.0F : viewYaw(built, 0.0F);
            modelPitch = built.generated() ? 0.0F : viewPitch(built, 0.0F);
            roll = viewRoll(built);
            // Icons are drawn larger.
            float fill = icon ? (built.generated() ? 1.3F : 1.05F) : (built.generated() ? 1.0F : 0.8F);
            // The extent is a radius, so 2 * extent spans the model; e.g. a 100x80 icon box, a
            // generated mesh (fill 1.3) and extent 8 give 80 * 1.3 / 16 = 6.5.
            scale = Math.min(box.width(), box.height()) * fill / (2.0F * built.extent());
        } else if (built.generated()) {
            // Generated meshes get a tilted, gently swaying angle.
            float bob = class_3532.method_15374((class_156.method_658() % 6283L) / 1000.0F) * 4.0F;
            modelYaw = 25.0F + yaw + bob;
            modelPitch = 10.0F + pitch;
            roll = -12.0F;
            scale = Math.min(box.width(), box.height()) * 0.7F / (2.0F * built.extent());
        } else {
            modelYaw = viewYaw(built, yaw);
            modelPitch = viewPitch(built, pitch);
            roll = viewRoll(built);
            scale = Math.min(box.width(), box.height()) * 0.6F / (2.0F * built.extent());
        }
        List<ModelPreviewRenderState.RenderQuad> quads = built.quads();
        if (!built.animated().isEmpty()) {
            // The cached list is copied first, so stepping frames never changes the stored mesh.
            quads = new ArrayList<>(quads);
            for (Animated frame : built.animated()) {
                ModelPreviewRenderState.RenderQuad base = quads.get(frame.index());
                // E.g. a 16x64 texture with 16-pixel frames has frameV 0.25, so frame 2 adds 0.5
                // to every V.
                float offset = TextureAnimation.currentFrame(frame.pack(), frame.file(), frame.frameCount()) * frame.frameV();
                float[] stepped = base.uvs().clone();
                // UVs alternate U and V, so odd indices are the V values.
                for (int i = 1; i < stepped.length; i += 2) stepped[i] += offset;
                quads.set(frame.index(), new ModelPreviewRenderState.RenderQuad(
                        base.texture(), base.translucent(), base.positions(), stepped,
                        base.normal(), base.color(), base.cull()));
            }
        }
        if (icon) {
            // Icons get no background and use the whole box; panes are inset by one pixel so the
            // outline drawn afterwards stays visible.
            submit(graphics, new ModelPreviewRenderState(
                    quads, modelYaw, modelPitch, roll,
                    box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), scale));
            return true;
        }
        graphics.method_25294(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), Theme.PANE);
        submit(graphics, new ModelPreviewRenderState(
                quads, modelYaw, modelPitch, roll,
                box.x() + 1, box.y() + 1, box.x() + box.width() - 1, box.y() + box.height() - 1, scale));
        Theme.outline(graphics, box.x(), box.y(), box.width(), box.height(), Theme.EDGE);
        return true;
    }

    private static void submit(class_332 graphics, ModelPreviewRenderState state) {
        LegacyGuiRender.model(graphics, state);
    }

    private static float viewYaw(Built built, float drag) {
        // Without a view the model gets a default angle of yaw -45 and pitch 30; with a view the
        // stored yaw is mirrored as 180 minus it.
        return (built.view() == null ? -45.0F : 180.0F - built.view()[1]) + drag;
    }

    private static float viewPitch(Built built, float drag) {
        return (built.view() == null ? 30.0F : built.view()[0]) + drag;
    }

    private static float viewRoll(Built built) {
        return built.view() == null ? 0.0F : built.view()[2];
    }

    /** Builds textured quads centred on the origin; null when the mesh can't be built. */
    private static @Nullable Built build(Supplier<ModelMeshBuilder.@Nullable Mesh> build) {
        ModelMeshBuilder.Mesh mesh;
        try {
            mesh = build.get();
        } catch (RuntimeException exception) {
            TextureMixer.LOGGER.warn("Could not build the model preview", exception);
            return null;
        }
        if (mesh == null) return null;
        List<ModelMeshBuilder.Quad> grouped = new ArrayList<>(mesh.quads());
        // Sorting by texture file keeps quads that share a texture next to each other.
        grouped.sort(Comparator.comparing(q -> q.textureFile().toString()));
        List<ModelPreviewRenderState.RenderQuad> quads = new ArrayList<>();
        List<Animated> animated = new ArrayList<>();
        for (ModelMeshBuilder.Quad quad : grouped) {
            PackPreviewTextures.Preview tex = PackPreviewTextures.get(quad.texturePack(), quad.textureFile());
            // Quads whose texture has no preview are dropped.
            if (tex == null) continue;
            float frameV = (float) tex.frameHeight() / tex.height();
            float[] uvs = quad.uvs().clone();
            for (int i = 1; i < uvs.length; i += 2) uvs[i] *= frameV;
            // Integer division, so a partial frame left at the bottom of the texture is ignored.
            int frameCount = tex.height() / tex.frameHeight();
            if (frameCount > 1) {
                // quads.size() taken before the add is this quad's index, and it still matches
                // after centring, which keeps the order.
                animated.add(new Animated(quads.size(), quad.texturePack(), quad.textureFile(), frameCount, frameV));
            }
            quads.add(new ModelPreviewRenderState.RenderQuad(
                    tex.texture(), tex.translucent(), quad.positions(), uvs,
                    quad.normal(), quad.color(), quad.cull()));
        }
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        // Each quad has 4 vertices of x, y, z, so i % 3 picks the axis across its 12 floats.
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ModelPreviewRenderState.RenderQuad quad : quads) {
            for (int i = 0; i < 12; i++) {
                min[i % 3] = Math.min(min[i % 3], quad.positions()[i]);
                max[i % 3] = Math.max(max[i % 3], quad.positions()[i]);
            }
        }
        // With no quads the min and max stay at their extremes, so a zero centre is used instead.
        float[] center = quads.isEmpty() ? new float[3] : new float[] {
                (min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2};
        float extent = 0.0F;
        for (ModelPreviewRenderState.RenderQuad quad : quads) {
            for (int i = 0; i < 4; i++) {
                float dx = quad.positions()[i * 3] - center[0];
                float dy = quad.positions()[i * 3 + 1] - center[1];
                float dz = quad.positions()[i * 3 + 2] - center[2];
                extent = Math.max(extent, (float) Math.sqrt(dx * dx + dy * dy + dz * dz));
            }
        }
        // Centre the quads on the origin so they rotate around their middle.
        List<ModelPreviewRenderState.RenderQuad> centred = new ArrayList<>(quads.size());
        for (ModelPreviewRenderState.RenderQuad quad : quads) {
            float[] positions = quad.positions().clone();
            for (int i = 0; i < 12; i++) positions[i] -= center[i % 3];
            centred.add(new ModelPreviewRenderState.RenderQuad(
                    quad.texture(), quad.translucent(), positions, quad.uvs(),
                    quad.normal(), quad.color(), quad.cull()));
        }
        // The floor of 1 keeps the scale division in render() away from zero; List.copyOf makes
        // the cached lists unmodifiable.
        return new Built(List.copyOf(centred), List.copyOf(animated), mesh.generated(), mesh.view(), center,
                Math.max(1.0F, extent));
    }
}
