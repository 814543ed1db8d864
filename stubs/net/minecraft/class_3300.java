// Stand-in for Minecraft's ResourceManager (class_3300): the files of the enabled packs, bottom
// pack first; the implementation is standin.PackResourceManager.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 {
	/** The top-most pack's file. */
	Optional<class_3298> method_14486(class_2960 id);
	/** The top-most file per id under assets/<any namespace>/<startingPath>/ (.mcmeta files are left out). */
	Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);
	/** Every pack's file, bottom pack first. */
	List<class_3298> method_14489(class_2960 id);
	/** Every pack's file per id under the path, bottom pack first. */
	Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate);
	Stream<class_3262> method_29213();
}
