package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.util.Images;
import com.mg37.texturemixer.variant.VariantPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/** Derives and provides the per-entity texture maps for the menu preview's texture override. */
public final class PreviewTextures {

    /** The entity texture companions: same folder, suffix inserted before ".png". */
    public static final String[] COMPANION_SUFFIXES = {"_blink", "_blink2", "_e"};

    /** A 1x1 transparent texture, used for companions that aren't provided. */
    private static final class_2960 TRANSPARENT = TextureMixer.id("preview/transparent");
    /**
     * The 1x1 texture is registered with the texture manager only on first use.
     */
    private static boolean transparentRegistered;

    /** The renderer's texture map while the menu preview renders; null otherwise. */
    @Nullable
    private static Map<class_2960, class_2960> active;

    private PreviewTextures() {}

    /**
     * The texture map of one entity: every vanilla number variant under every root, redirected to
     * {@code target} - with the variant's companions next to them, whose content comes from {@code companion}.
     */
    public static Map<class_2960, class_2960> remap(class_2960 defaultTexture, int vanillaVariants,
                                                    class_2960 target, Function<String, @Nullable class_2960> companion) {
        Map<class_2960, class_2960> remap = new HashMap<>();
        String relative = VariantPaths.relativePath(defaultTexture);
        // A texture outside the variant layout gets a single direct entry and no companions.
        if (relative == null) {
            remap.put(defaultTexture, target);
            return remap;
        }
        // At least one pass is made, so a vanillaVariants of 0 or less still maps variant 1. A
        // value of 3 maps variants 1, 2 and 3.
        for (int number = 1; number <= Math.max(1, vanillaVariants); number++) {
            class_2960 numbered = class_2960.method_12829(VariantPaths.withVariantSuffix(defaultTexture.toString(), number));
            if (numbered == null) continue;
            // redirect the variant under every root
            String rel = numbered.method_12832().substring("textures/entity/".length());
            for (String root : VariantPaths.ALL_ROOTS) {
                class_2960 id = Ids.tryBuild(defaultTexture.method_12836(), root + rel);
                if (id != null) remap.put(id, target);
            }
        }

        // The body ids are snapshotted before companions are added, so companions of companions
        // are never generated.
        List<class_2960> bodies = List.copyOf(remap.keySet());
        for (String suffix : COMPANION_SUFFIXES) {
            // Companion is called once per suffix, and its result serves every body.
            class_2960 replacement = companion.apply(suffix);
            if (replacement == null) {
                // Missing blink companions fall back to the target itself, others to a transparent texture
                replacement = suffix.startsWith("_blink") ? target : transparentTexture();
            }
            for (class_2960 body : bodies) {
                class_2960 companionId = companion(body, suffix);
                if (companionId != null) remap.put(companionId, replacement);
            }
        }
        return remap;
    }

    /** The companion of an entity texture: same folder, suffix before ".png"; null unless it is a ".png" texture. */
    @Nullable
    public static class_2960 companion(class_2960 body, String suffix) {
        String path = body.method_12832();
        // Example: "a/b.png" with "_e" gives "a/b_e.png"; the 4 characters cut are ".png".
        return path.endsWith(".png")
                ? Ids.tryBuild(body.method_12836(), path.substring(0, path.length() - 4) + suffix + ".png")
                : null;
    }

    public static class_2960 transparentTexture() {
        if (!transparentRegistered) {
            class_1011 image = new class_1011(1, 1, true);
            // ARGB 0 has alpha 0, so the pixel is fully transparent.
            Images.setArgb(image, 0, 0, 0);
            class_310.method_1551().method_1531()
                    .method_4616(TRANSPARENT, Images.texture(() -> "Texture Mixer transparent", image));
            transparentRegistered = true;
        }
        return TRANSPARENT;
    }

    /** Starts redirecting entity textures to their {@code remap}. */
    public static void begin(Map<class_2960, class_2960> remap) {
        active = remap;
    }

    public static void end() {
        active = null;
    }

    /** The redirected texture while a map is active; the id itself otherwise. */
    public static class_2960 remap(class_2960 id) {
        // The field is read once, so an end() in between cannot null the map after the check.
        Map<class_2960, class_2960> remap = active;
        if (remap == null) return id;
        class_2960 redirect = remap.get(id);
        return redirect == null ? id : redirect;
    }
}
