package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.scan.ScanManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.jetbrains.annotations.Nullable;

/**
 * Custom names: each row is one NameRule from {@link PendingChanges#names}, and the rule is edited
 * directly.
 *
 * <p>Options, looks and the preview are borrowed from the object's own tab: {@link #asRule} shows
 * that tab the rule's pack and look for the duration of one call.
 */
final class NamesTab implements PickerTab {
  /**
   * Rows are addressed by the rule's position in this list, so each row's key is that index as a
   * string.
   */
  private final PendingChanges pending;
  private final AllTab all;
  private ConflictScanner.ConflictScanResult scan = ConflictScanner.ConflictScanResult.EMPTY;

  NamesTab(PendingChanges pending, AllTab all) {
    this.pending = pending;
    this.all = all;
  }

  /** Names can be given to mobs, items and blocks. */
  static boolean supports(@Nullable ConflictScanner.ConflictObject object) {
    return object != null
        && (object.category() == Category.MOBS
            || object.category() == Category.ITEMS
            || object.category() == Category.BLOCKS);
  }

  /**
   * The rule that belongs to a row. The key is the rule's index in the list; null when it is not a
   * number or out of range.
   */
  @Nullable
  TextureMixerConfig.NameRule rule(String key) {
    // A key that is not a number, or that is out of range after a rule was deleted, yields null
    // instead of an exception.
    try {
      int index = Integer.parseInt(key);
      return index >= 0 && index < pending.names.size() ? pending.names.get(index) : null;
    } catch (NumberFormatException ignored) {
      return null;
    }
  }

  /** The key under which {@link AllTab} knows the rule's object. */
  @Nullable
  private String target(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    return rule == null ? null : all.keyOf(rule.object);
  }

  /**
   * Runs {@code action} against the underlying object's own picker while the rule is in charge.
   *
   * <p>The object is switched to the rule's pack and look, and afterwards its old pick and look are
   * put back.
   */
  private <T> T asRule(String key, T fallback, BiFunction<AllTab, String, T> action) {
    TextureMixerConfig.NameRule rule = rule(key);
    String target = target(key);
    if (rule == null || target == null) return fallback;

    // The look is saved before the pick is switched, so it is the index under the object's own
    // pack.
    int keptLook = all.lookChosen(target);
    Map<String, String> conflicts = pending.conflicts;
    // put returns null both for an absent key and for a key mapped to null, so containsKey decides
    // whether to restore the old value or remove the entry.
    boolean underlyingWasPicked = conflicts.containsKey(rule.object);
    String underlyingPick = conflicts.put(rule.object, rule.pack);
    try {
      all.lookChoose(target, lookIndex(target, rule.look));
      return action.apply(all, target);
    } finally {
      if (underlyingWasPicked) conflicts.put(rule.object, underlyingPick);
      else conflicts.remove(rule.object);
      all.lookChoose(target, keptLook);
    }
  }

  /** The index under which the object's tab offers the given look, or -1 when it no longer exists. */
  private int lookIndex(String target, int number) {
    int count = all.lookCount(target);
    for (int i = 0; i < count; i++) if (all.lookNumber(target, i) == number) return i;
    return -1;
  }

  @Override
  public class_2561 title() {
    return class_2561.method_43471("texturemixer.tab.names");
  }

  @Override
  public List<String> keys() {
    // A list of three rules gives the keys "0", "1" and "2".
    List<String> keys = new ArrayList<>();
    for (int i = 0; i < pending.names.size(); i++) keys.add(String.valueOf(i));
    return keys;
  }

  @Override
  public boolean matches(String key, String query) {
    TextureMixerConfig.NameRule rule = rule(key);
    // The query is tested against the custom name and the object label joined by a space, so a row
    // can be found by either.
    return rule != null
        && Labels.searchKey(rule.name + " " + objectLabel(key)).contains(query);
  }

  @Override
  public String label(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    if (rule == null) return "";
    // A name such as Bob is shown as "Bob" in quotes; a blank name gets the unnamed text instead.
    return rule.name.isBlank()
        ? class_2561.method_43471("texturemixer.names.unnamed").getString()
        : "\"" + rule.name + "\"";
  }

  private String objectLabel(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    String target = target(key);
    // An object that AllTab does not know falls back to the rule's raw object key, and an unknown
    // row falls back to an empty string.
    return target != null ? all.label(target) : rule == null ? "" : rule.object;
  }

  @Override
  public class_1799 icon(String key) {
    String target = target(key);
    return target == null ? class_1799.field_8037 : all.icon(target);
  }

  @Override
  public String status(String key) {
    return objectLabel(key);
  }

  @Override
  public int statusColor(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    // The first colour marks a row whose object is unknown or whose name is blank. The same two
    // colours are used in the detail lines.
    return target(key) == null || rule == null || rule.name.isBlank()
        ? Theme.WARNING
        : Theme.SECONDARY;
  }

  @Override
  public boolean modified(String key) {
    // parseInt cannot throw here, because a non-null rule means the key already parsed.
    return rule(key) != null && pending.nameModified(Integer.parseInt(key));
  }

  @Override
  public boolean hasPick(String key) {
    // A rule always carries a pack, so every row counts as picked.
    return true;
  }

  @Override
  public int optionCount(String key) {
    String target = target(key);
    return target == null ? 0 : all.optionCount(target);
  }

  @Override
  public int chosenIndex(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    String target = target(key);
    if (rule == null || target == null) return -1;
    // Options are matched by pack id. When the rule's pack is no longer offered, the result is -1.
    for (int i = 0; i < all.optionCount(target); i++)
      if (rule.pack.equals(all.optionPack(target, i))) return i;
    return -1;
  }

  @Override
  public class_2561 selectorLabel(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    return rule == null ? class_2561.method_43473() : class_2561.method_43470(packTitle(rule.pack));
  }

  @Override
  @Nullable
  public String optionPack(String key, int index) {
    String target = target(key);
    return target == null ? null : all.optionPack(target, index);
  }

  @Override
  @Nullable
  public String shownPack(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    return rule == null ? null : rule.pack;
  }

  @Override
  public String packTitle(String packId) {
    return all.packTitle(packId);
  }

  @Override
  public void choose(String key, int index) {
    TextureMixerConfig.NameRule rule = rule(key);
    String pack = optionPack(key, index);
    if (rule == null || pack == null) return;
    rule.pack = pack;
    // A new pack starts from its original look.
    rule.look = 1;
  }

  /** Resetting a name rule deletes it. */
  @Override
  public void reset(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    // The rows after this one move down by one index, so their keys change.
    if (rule != null) pending.names.remove(rule);
  }

  @Override
  public class_2561 resetLabel() {
    return class_2561.method_43471("texturemixer.names.delete");
  }

  @Override
  public int lookCount(String key) {
    return asRule(key, 0, AllTab::lookCount);
  }

  @Override
  public int lookChosen(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    // A look of 1 or below is the original look and is reported as -1, so the object is not
    // switched for it.
    return rule == null || rule.look <= 1
        ? -1
        : asRule(key, -1, (all, target) -> lookIndex(target, rule.look));
  }

  @Override
  public int lookShown(String key) {
    return lookChosen(key);
  }

  @Override
  public class_2561 lookLabel(String key) {
    int chosen = lookChosen(key);
    int count = lookCount(key);
    return chosen < 0
        ? class_2561.method_43469("texturemixer.names.look_base", count)
        : class_2561.method_43469("texturemixer.names.look", chosen + 1, count);
  }

  @Override
  public void lookChoose(String key, int index) {
    TextureMixerConfig.NameRule rule = rule(key);
    if (rule == null) return;
    // Stored as the look's number, 1 meaning the original.
    rule.look = index < 0
        ? 1
        : asRule(key, 1, (all, target) -> all.lookNumber(target, index));
  }

  @Override
  public List<class_2561> details(String key) {
    TextureMixerConfig.NameRule rule = rule(key);
    List<class_2561> lines = new ArrayList<>();
    if (rule == null) return lines;

    lines.add(class_2561.method_43469("texturemixer.names.detail.object", objectLabel(key)));
    lines.add(class_2561.method_43469("texturemixer.names.detail.pack", packTitle(rule.pack)));

    ConflictScanner.ConflictObject object = scan.get(rule.object);
    // Null means the object is not in the current scan. Only the missing line follows, because
    // there is no category to word the rest by.
    if (object == null) {
      lines.add(
          class_2561.method_43471("texturemixer.names.detail.missing")
              .method_27694(Theme.color(Theme.WARNING)));
      return lines;
    }
    // The wording depends on the object's category.
    String needs =
        switch (object.category()) {
          case MOBS -> "texturemixer.names.detail.mobs";
          case ITEMS -> "texturemixer.names.detail.items_cit";
          default -> "texturemixer.names.detail.blocks";
        };
    lines.add(class_2561.method_43471(needs).method_27694(Theme.color(Theme.SECONDARY)));
    lines.add(
        class_2561.method_43471("texturemixer.names.detail.how")
            .method_27694(Theme.color(Theme.SECONDARY)));
    return lines;
  }

  @Override
  public void renderPreview(
      class_332 graphics, String key, Box box, int mouseX, int mouseY) {
    String target = target(key);
    // This is set before rendering, so that dragging afterwards goes to the tab that drew the
    // preview.
    previewTab = target == null ? null : all.owner(target);
    asRule(
        key,
        null,
        (all, inner) -> {
          all.renderPreview(graphics, inner, box, mouseX, mouseY);
          return null;
        });
  }

  /** The tab that owns the last rendered preview; dragging is passed on to it. */
  @Nullable private PickerTab previewTab;

  @Override
  public boolean draggable() {
    return previewTab != null && previewTab.draggable();
  }

  @Override
  public void drag(double dx, double dy) {
    if (previewTab != null) previewTab.drag(dx, dy);
  }

  @Override
  public class_2561 emptyMessage(boolean filtered) {
    return class_2561.method_43471(
        filtered ? "texturemixer.empty_filtered" : "texturemixer.names.empty");
  }

  @Override
  public void refresh(@Nullable ScanManager.ScanSnapshot snapshot) {
    scan = snapshot == null ? ConflictScanner.ConflictScanResult.EMPTY : snapshot.conflicts();
    // A new scan drops the preview owner, so dragging does nothing until the next preview is
    // rendered.
    previewTab = null;
  }
}
