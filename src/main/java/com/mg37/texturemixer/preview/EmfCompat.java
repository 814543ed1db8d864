package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;

/** Entity Model Features support for the previews: which files are its models, and dropping its cached models. */
public final class EmfCompat {
    private static final String MOD_ID = "entity_model_features";
    /** EMF's model manager; resetInstance drops the model files it has read, so they are read again. */
    private static final String MANAGER = "traben.entity_model_features.EMFManager";

    private EmfCompat() {
    }

    /** True for a CEM model, model part or model rule file, e.g. optifine/cem/chest.jem. */
    public static boolean isModelFile(String path) {
        // The same folders the dependency resolver treats as CEM models.
        return (path.startsWith("emf/cem/") || path.startsWith("optifine/cem/"))
                && (path.endsWith(".jem") || path.endsWith(".jpm") || path.endsWith(".properties"));
    }

    /** Makes EMF read its model files again; does nothing when EMF is not loaded. */
    public static void clearFileCaches() {
        if (!Platform.isModLoaded(MOD_ID)) {
            return;
        }
        // Called from finally blocks, so nothing may escape: a renamed or missing method in
        // another EMF version only costs the fresh read.
        try {
            Class.forName(MANAGER).getMethod("resetInstance").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            TextureMixer.LOGGER.debug("Could not clear the cached EMF models", e);
        }
    }
}
