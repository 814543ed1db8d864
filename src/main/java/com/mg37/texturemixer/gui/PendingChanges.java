package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.config.TextureMixerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

/**
 * The screen's edit buffer: copies of the saved picks and name rules that the tabs change until
 * Save writes them back.
 *
 * <p>The saved side is read live from the config, because a scan finishing while the screen is
 * open may re-key or drop saved picks.
 */
public final class PendingChanges {
    public final Map<String, String> conflicts = new TreeMap<>();
    public final Map<String, String> gui = new TreeMap<>();
    public final Map<String, String> babies = new TreeMap<>();
    /** Copies, since NamesTab edits rules in place. */
    public final List<TextureMixerConfig.NameRule> names = new ArrayList<>();
    private final TextureMixerConfig saved;

    PendingChanges(TextureMixerConfig saved) {
        this.saved = saved;
        replace(saved);
    }

    /** Replaces the contents in place; the tabs hold these very maps and list. */
    void replace(TextureMixerConfig from) {
        conflicts.clear();
        conflicts.putAll(from.conflicts);
        gui.clear();
        gui.putAll(from.gui);
        babies.clear();
        babies.putAll(from.babies);
        names.clear();
        from.names.forEach(rule -> names.add(rule.copy()));
    }

    /** Copies the buffer into the saved config, dropping half-written rules as loading would. */
    void writeBack() {
        // New mutable maps: Applier.afterScan re-keys them and removes entries later.
        saved.conflicts = new TreeMap<>(conflicts);
        saved.gui = new TreeMap<>(gui);
        saved.babies = new TreeMap<>(babies);
        saved.names = new ArrayList<>();
        for (TextureMixerConfig.NameRule rule : names) {
            if (!rule.valid()) continue;
            TextureMixerConfig.NameRule copy = rule.copy();
            copy.name = copy.name.strip();
            saved.names.add(copy);
        }
    }

    public @Nullable String savedConflict(String key) {
        return saved.conflicts.get(key);
    }

    public @Nullable String savedGui(String key) {
        return saved.gui.get(key);
    }

    /** Whether rule {@code index} differs from the saved rule at the same place, or has none. */
    public boolean nameModified(int index) {
        return index >= saved.names.size() || !names.get(index).equals(saved.names.get(index));
    }
}
