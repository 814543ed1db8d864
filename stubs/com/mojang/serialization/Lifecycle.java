// Stand-in for DataFixerUpper's Lifecycle: the stability tag a registry is created with.
package com.mojang.serialization;

public class Lifecycle {
	private static final Lifecycle STABLE = new Lifecycle();

	public static Lifecycle stable() {
		return STABLE;
	}
}
