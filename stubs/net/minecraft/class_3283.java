// Stand-in for Minecraft's ResourcePackManager (class_3283): the packs its providers offer and the
// enabled ones, bottom to top. PackRepositoryMixin targets the constructor, the two fields and the
// two methods by these names and descriptors.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class class_3283 {
	private final Set<class_3285> field_14227;
	private List<class_3288> field_14225 = List.of();
	private Map<String, class_3288> profiles = Map.of();

	public class_3283(class_3285... providers) {
		this.field_14227 = new LinkedHashSet<>(Arrays.asList(providers));
	}

	/** Asks every provider for its packs again (new or removed files), keeping the enabled ids that still exist. */
	public void method_14445() {
		List<String> enabled = field_14225.stream().map(class_3288::method_14463).toList();
		Map<String, class_3288> found = new LinkedHashMap<>();
		// field_14227 is read here, after construction, so the source the mixin adds is asked too.
		for (class_3285 provider : field_14227) provider.method_14453(profile -> found.putIfAbsent(profile.method_14463(), profile));
		profiles = found;
		method_14447(enabled);
	}

	/** Enables the named packs in this order (bottom first); unknown ids are skipped. */
	public void method_14447(Collection<String> ids) {
		field_14225 = method_29208(ids);
	}

	private List<class_3288> method_29208(Collection<String> enabledNames) {
		List<class_3288> list = new ArrayList<>();
		for (String id : enabledNames) {
			class_3288 profile = profiles.get(id);
			if (profile != null && !list.contains(profile)) list.add(profile);
		}
		// Required packs are always enabled: bottom ones after the leading bottom packs, top ones last.
		for (class_3288 profile : profiles.values()) {
			if (!profile.position().required() || list.contains(profile)) continue;
			if (profile.position().defaultPosition() == class_3288.class_3289.field_14280) {
				list.add(profile);
			} else {
				int at = 0;
				while (at < list.size() && list.get(at).position().defaultPosition() == class_3288.class_3289.field_14281) at++;
				list.add(at, profile);
			}
		}
		return List.copyOf(list);
	}

	public boolean method_49427(String profile) {
		class_3288 found = profiles.get(profile);
		if (found == null || field_14225.contains(found)) return false;
		List<class_3288> list = new ArrayList<>(field_14225);
		list.add(found);
		field_14225 = list;
		return true;
	}

	public Collection<class_3288> method_14444() {
		return List.copyOf(field_14225);
	}

	public @Nullable class_3288 method_14449(String id) {
		return profiles.get(id);
	}

	/** Opens the enabled packs, bottom first; a pack that fails to open is logged and left out. */
	public List<class_3262> createResourcePacks() {
		List<class_3262> packs = new ArrayList<>();
		for (class_3288 profile : field_14225) {
			try {
				packs.add(profile.open());
			} catch (RuntimeException e) {
				org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Could not open resource pack {}: {}", profile.method_14463(), e.toString());
			}
		}
		return packs;
	}
}
