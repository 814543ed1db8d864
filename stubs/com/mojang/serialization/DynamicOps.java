// Stand-in for DataFixerUpper's DynamicOps: builds values of one serialized form (JsonOps: JSON).
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
	T createString(String value);

	T createInt(int value);

	/** A map in insertion order; the keys are plain strings. */
	T createMap(Map<String, T> map);
}
