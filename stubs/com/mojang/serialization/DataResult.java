// Stand-in for DataFixerUpper's DataResult: the result of an encoding (the stand-in's codecs do not fail).
package com.mojang.serialization;

public final class DataResult<R> {
	private final R value;

	private DataResult(R value) {
		this.value = value;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value);
	}

	public R getOrThrow() {
		return value;
	}
}
