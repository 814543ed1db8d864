// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends class_7225.class_7226<T>, Iterable<T> {
	class_2960 method_10221(T value);
	Set<class_2960> method_10235();
	boolean method_10250(class_2960 id);
	Optional<T> method_17966(class_2960 id);
	Optional<class_5321<T>> method_29113(T entry);
	class_2378<T> method_40276();
}
