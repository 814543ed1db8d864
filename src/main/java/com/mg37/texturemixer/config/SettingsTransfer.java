/*
 * Moves settings in and out of the game as standalone JSON. export turns the maps and rules it is
 * handed into JSON through TextureMixerConfig.toJson. It writes that JSON to a new time-stamped
 * file under the game directory's texturemixer/exports folder and then copies the same text to the
 * clipboard. clipboard and chooseFile are the two import sources: one returns the clipboard text
 * as is, the other opens a native open-file dialog and hands the chosen file's text to a callback.
 * Neither parses or applies the JSON itself.
 */
package com.mg37.texturemixer.config;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;
import com.mg37.texturemixer.util.Notifier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/** Import/export of settings as standalone JSON, from a folder or the clipboard. */
public final class SettingsTransfer {
    /**
     * The pattern has no colons or slashes, so the stamp can sit inside a file name; it has
     * one-second resolution.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    private SettingsTransfer() {}

    public static Path exportsFolder() {
        return Platform.gameDir().resolve("texturemixer").resolve("exports");
    }

    /** Writes one file and leaves the same JSON on the clipboard. */
    public static Path export(Map<String, String> conflicts, Map<String, String> gui, Map<String, String> babies,
                              List<TextureMixerConfig.NameRule> names) throws IOException {
        String json = TextureMixerConfig.toJson(conflicts, gui, babies, names);
        Path folder = exportsFolder();
        Files.createDirectories(folder);
        Path file = folder.resolve("texturemixer-" + LocalDateTime.now().format(STAMP) + ".json");
        // writeString truncates an existing file, so two exports within the same second share a
        // name and the later one replaces the earlier.
        Files.writeString(file, json, StandardCharsets.UTF_8);
        // Runs only after the write succeeded, because an IOException from the write propagates
        // first and skips the clipboard copy.
        class_310.method_1551().field_1774.method_1455(json);
        return file;
    }

    /** Whatever is on the clipboard. */
    public static String clipboard() {
        return class_310.method_1551().field_1774.method_1460();
    }

    /**
     * Opens the platform's native "open file" dialog at the exports folder.
     * {@code onChosen} gets the file's contents, or isn't called if the user cancels.
     */
    public static void chooseFile(Consumer<String> onChosen) throws IOException {
        Path folder = exportsFolder();
        Files.createDirectories(folder);
        String chosen;
        // The stack frame owns the native filter string and pointer buffer and frees them when the
        // block closes, which is after the dialog has returned.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            // flip sets the limit to the single pattern written, so the dialog receives exactly
            // one filter.
            filters.put(stack.UTF8("*.json")).flip();
            // The trailing separator makes the dialog open inside the exports folder rather than
            // use it as a file name; false allows one selection only, and a null result means the
            // user cancelled.
            chosen = TinyFileDialogs.tinyfd_openFileDialog("Texture Mixer",
                    folder.toAbsolutePath() + File.separator, filters, "JSON", false);
        }
        if (chosen != null) read(chosen, onChosen);
    }

    /**
     * A read failure is logged and shown as a warning rather than thrown, so onChosen runs only
     * with text that was actually read.
     */
    private static void read(String file, Consumer<String> onChosen) {
        String json;
        try {
            json = Files.readString(Path.of(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            TextureMixer.LOGGER.error("Could not read settings to import", e);
            Notifier.warn(class_2561.method_43471("texturemixer.import.failed"));
            return;
        }
        onChosen.accept(json);
    }
}
