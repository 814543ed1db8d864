// Stand-in for Minecraft's SimpleRegistry (class_2370).
package net.minecraft;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2370<T> implements class_2385<T> {
	public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle) {}
	public class_6880.class_6883<T> method_10272(class_5321<T> key, T value, class_9248 info) { return null; }
	public class_2960 method_10221(T value) { return null; }
	public Set<class_2960> method_10235() { return null; }
	public boolean method_10250(class_2960 id) { return false; }
	public Optional<T> method_17966(class_2960 id) { return null; }
	public Optional<class_5321<T>> method_29113(T entry) { return null; }
	public class_2378<T> method_40276() { return null; }
	public class_5321<? extends class_2378<T>> method_46765() { return null; }
	public Stream<class_6880.class_6883<T>> method_42017() { return null; }
}
