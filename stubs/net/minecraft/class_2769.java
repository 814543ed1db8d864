// Stand-in for Minecraft's Property (class_2769): a named block state property. The stand-in's blocks
// have a single state each, so no property exists yet; this only gives states their entry type.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
	private final String name;

	protected class_2769(String name) {
		this.name = name;
	}

	public String method_11899() {
		return name;
	}

	/** The value as written in blockstate files, e.g. "north". */
	public abstract String method_11901(T value);
}
