/*
 * Holds the shared mod id and logger, and turns a path into a resource id under that mod id.
 */
package com.mg37.texturemixer;

import com.mg37.texturemixer.util.Ids;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry: ids and logging.
 */
public final class TextureMixer {
    public static final String MOD_ID = "texturemixer";
    public static final Logger LOGGER = LoggerFactory.getLogger("Texture Mixer");

    private TextureMixer() {
    }

    /**
     * Every id built here shares MOD_ID as its first part.
     */
    public static class_2960 id(String path) {
        return Ids.of(MOD_ID, path);
    }
}
