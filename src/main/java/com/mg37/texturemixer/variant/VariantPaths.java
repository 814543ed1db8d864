package com.mg37.texturemixer.variant;

import com.mg37.texturemixer.util.Ids;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for entity variant texture paths.
 */
public final class VariantPaths {
    public static final String VANILLA_ROOT = "textures/entity/";
    public static final String OPTIFINE_ROOT = "optifine/random/entity/";
    public static final String OLD_OPTIFINE_ROOT = "optifine/mob/";
    public static final String ETF_ROOT = "etf/random/entity/";

    /** Every root that variant textures may live under. */
    public static final String[] ALL_ROOTS = {VANILLA_ROOT, OPTIFINE_ROOT, OLD_OPTIFINE_ROOT, ETF_ROOT};

    private VariantPaths() {}

    /**
     * The entity texture's path relative to {@code textures/entity/} without {@code .png}
     * (e.g. {@code villager/villager}), or null when it isn't a vanilla entity texture.
     */
    public static @Nullable String relativePath(class_2960 texture) {
        String path = texture.method_12832();
        if (!path.startsWith(VANILLA_ROOT) || !path.endsWith(".png")) return null;
        // For example, textures/entity/bee/bee.png gives bee/bee. The namespace is not checked.
        return path.substring(VANILLA_ROOT.length(), path.length() - ".png".length());
    }

    /** The vanilla texture for an entity: {@code textures/entity/<relative>.png}. */
    public static class_2960 vanillaTexture(String namespace, String relativePath) {
        return Ids.of(namespace, VANILLA_ROOT + relativePath + ".png");
    }

    /**
     * The file name for a numbered variant: {@code bee.png} -> {@code bee2.png}, or
     * {@code bee1.png} -> {@code bee1.2.png} when the name already ends in a number.
     * Numbers below 2 return the name unchanged.
     */
    public static String withVariantSuffix(String vanillaId, int variant) {
        // Numbers 1 and below all map to the vanilla file itself.
        if (variant < 2) return vanillaId;
        // The whole string must match: non-digits, then digits, then .png. With variant 3,
        // bee1.png becomes bee1.3.png.
        if (vanillaId.matches("\\D+\\d+\\.png")) {
            // String.replace changes every occurrence of .png, not only the one at the end.
            return vanillaId.replace(".png", "." + variant + ".png");
        }
        return vanillaId.replace(".png", variant + ".png");
    }
}
