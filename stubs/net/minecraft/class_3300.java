// Stand-in for Minecraft's ResourceManager (class_3300).
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 {
	Optional<class_3298> method_14486(class_2960 id);
	Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);
	List<class_3298> method_14489(class_2960 id);
	Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate);
	Stream<class_3262> method_29213();
}
