// Stand-in for Minecraft's client resource manager (the ResourceManager implementation): lists and
// opens files over the packs the repository enabled, bottom to top.
package net.minecraft.standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7367;

public final class PackResourceManager implements class_3300, AutoCloseable {
	private final List<class_3262> packs;

	public PackResourceManager(List<class_3262> packs) {
		this.packs = List.copyOf(packs);
	}

	@Override
	public Stream<class_3262> method_29213() {
		return packs.stream();
	}

	@Override
	public Optional<class_3298> method_14486(class_2960 id) {
		// Unlike Minecraft's resource manager, this stub ignores the "filter" sections of
		// pack.mcmeta files, so a file that a higher pack filters out can still be found in a
		// lower pack.
		for (int i = packs.size() - 1; i >= 0; i--) {
			class_7367<InputStream> supplier = packs.get(i).method_14405(class_3264.field_14188, id);
			if (supplier != null) return Optional.of(new class_3298(packs.get(i), supplier));
		}
		return Optional.empty();
	}

	@Override
	public List<class_3298> method_14489(class_2960 id) {
		List<class_3298> stack = new ArrayList<>();
		for (class_3262 pack : packs) {
			class_7367<InputStream> supplier = pack.method_14405(class_3264.field_14188, id);
			if (supplier != null) stack.add(new class_3298(pack, supplier));
		}
		return stack;
	}

	@Override
	public Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate) {
		Map<class_2960, List<class_3298>> found = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));
		for (class_3262 pack : packs) {
			for (String namespace : pack.method_14406(class_3264.field_14188)) {
				pack.method_14408(class_3264.field_14188, namespace, startingPath, (id, supplier) -> {
					// Metadata files belong to the file they describe and are not listed.
					if (!id.method_12832().endsWith(".mcmeta") && allowedPathPredicate.test(id)) {
						found.computeIfAbsent(id, k -> new ArrayList<>()).add(new class_3298(pack, supplier));
					}
				});
			}
		}
		return found;
	}

	@Override
	public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
		Map<class_2960, class_3298> top = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));
		method_41265(startingPath, allowedPathPredicate).forEach((id, stack) -> top.put(id, stack.get(stack.size() - 1)));
		return top;
	}

	@Override
	public void close() {
		packs.forEach(class_3262::close);
	}
}
