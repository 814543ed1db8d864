// Stand-in for Minecraft's RegistryEntryInfo (class_9248): what is known of an entry's origin (nothing here).
package net.minecraft;

public final class class_9248 {
	public static final class_9248 field_49136 = new class_9248();
}
