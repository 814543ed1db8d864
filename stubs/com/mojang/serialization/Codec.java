// Stand-in for DataFixerUpper's Codec, encoding side only: a value to a serialized form through
// DynamicOps (the pack metadata codec, class_3272.field_45051, is one).
package com.mojang.serialization;

public interface Codec<A> {
	<T> DataResult<T> encode(A input, DynamicOps<T> ops);

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return encode(input, ops);
	}
}
