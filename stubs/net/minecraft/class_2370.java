// Stand-in for Minecraft's SimpleRegistry (class_2370), also serving as the defaulted registry of
// blocks, items and entity types: values by id in registration order, frozen once filled.
package net.minecraft;

import com.mojang.serialization.Lifecycle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2370<T> implements class_2385<T>, class_7922<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
	private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
	private boolean frozen;

	public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle) {
		// The lifecycle is ignored; the game's registry stores it.
		this.key = key;
	}

	@Override
	public class_6880.class_6883<T> method_10272(class_5321<T> key, T value, class_9248 info) {
		if (frozen) throw new IllegalStateException("Registry is already frozen: " + this.key.method_29177());
		if (byId.containsKey(key.method_29177()) || byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value " + key);
		class_6880.class_6883<T> entry = new class_6880.class_6883<>(key, value);
		byId.put(key.method_29177(), entry);
		byValue.put(value, entry);
		return entry;
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().stream().map(class_6880.class_6883::comp_349).iterator();
	}

	@Override
	public class_2960 method_10221(T value) {
		// An unregistered value gives null, whereas the game's defaulted registries of blocks,
		// items and entity types give the default id.
		class_6880.class_6883<T> entry = byValue.get(value);
		return entry == null ? null : entry.method_40237().method_29177();
	}

	@Override
	public Set<class_2960> method_10235() {
		return Collections.unmodifiableSet(byId.keySet());
	}

	@Override
	public boolean method_10250(class_2960 id) {
		return byId.containsKey(id);
	}

	@Override
	public Optional<T> method_17966(class_2960 id) {
		return Optional.ofNullable(byId.get(id)).map(class_6880.class_6883::comp_349);
	}

	@Override
	public Optional<class_5321<T>> method_29113(T entry) {
		return Optional.ofNullable(byValue.get(entry)).map(class_6880.class_6883::method_40237);
	}

	@Override
	public class_2378<T> method_40276() {
		// Only blocks later additions; the game's freeze also validates entries.
		frozen = true;
		return this;
	}

	@Override
	public class_5321<? extends class_2378<T>> method_46765() {
		return key;
	}

	@Override
	public Stream<class_6880.class_6883<T>> method_42017() {
		return byId.values().stream();
	}

	@Override
	public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key) {
		return Optional.ofNullable(byId.get(key.method_29177()));
	}
}
