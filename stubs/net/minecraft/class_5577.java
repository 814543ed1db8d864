// Stand-in for Minecraft's EntityLookup (class_5577).
package net.minecraft;

import java.util.UUID;
import java.util.function.Consumer;

public interface class_5577<T extends class_5568> {
	T method_31804(int id);
	T method_31808(UUID uuid);
	Iterable<T> method_31803();
	<U extends T> void method_31806(class_5575<T, U> filter, class_7927<U> consumer);
	void method_31807(class_238 box, Consumer<T> action);
	<U extends T> void method_31805(class_5575<T, U> filter, class_238 box, class_7927<U> consumer);
}
