package com.mg37.texturemixer;

import com.mg37.texturemixer.compat.SkyboxifyCompat;
import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.gui.TextureMixerScreen;
import com.mg37.texturemixer.pack.PreviewPack;
import com.mg37.texturemixer.preview.PreviewClock;
import com.mg37.texturemixer.util.Notifier;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Client entry: the config screen key, the preview pack's namespaces, and
 * per-tick work.
 */
public final class TextureMixerClient {
    public static final String KEY_CATEGORY = "key.category.texturemixer.main";

    /** Opens the config screen; bound to V by default. */
    public static final class_304 openKey = new class_304(
            "key.texturemixer.open", class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_V, KEY_CATEGORY);

    private TextureMixerClient() {
    }

    public static void init(Collection<String> extraNamespaces) {
        // Forces the config to load before anything else reads it.
        TextureMixerConfig.get();
        // The preview pack covers the extra namespaces plus every registry id's namespace.
        Set<String> namespaces = new TreeSet<>(extraNamespaces);
        // The TreeSet removes duplicate namespaces and keeps them sorted.
        class_7923.field_41177.method_10235().forEach(id -> namespaces.add(id.method_12836()));
        PreviewPack.reset(namespaces);
    }

    /** Keeps the preview clock ticking, the toasts draining, and handles the open key. */
    public static void onEndTick(class_310 mc) {
        PreviewClock.tick();
        SkyboxifyCompat.tick();
        Notifier.flush(mc);
        // Each queued press is consumed. A press made while a screen is open is discarded instead
        // of opening a second one.
        while (openKey.method_1436()) {
            if (mc.field_1755 == null) mc.method_1507(new TextureMixerScreen(null));
        }
    }
}
