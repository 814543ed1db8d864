package com.mg37.texturemixer.compat;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** The loader's directories and mod list, in one place so the rest of the mod names no loader. */
public final class Platform {
    private Platform() {}

    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    public static Path gameDir() {
        return FabricLoader.getInstance().getGameDir();
    }

    public static boolean isModLoaded(String id) {
        return FabricLoader.getInstance().isModLoaded(id);
    }
}
