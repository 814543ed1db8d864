// Stand-in for Minecraft's ServerWorld (class_3218): only a type here, since the stand-in runs no integrated server.
package net.minecraft;

public abstract class class_3218 extends class_1937 {
	protected class_3218(class_5455 registries) {
		super(new class_638.class_5271(class_1267.field_5802, false, false), class_1937.field_25179, registries, null, false, false, 0L, 0);
	}
}
