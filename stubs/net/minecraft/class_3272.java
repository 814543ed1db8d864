// Stand-in for Minecraft's PackResourceMetadata (class_3272): the "pack" section of pack.mcmeta,
// with the codec that writes it (description as plain text, pack_format).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public record class_3272(class_2561 description, int packFormat, Optional<?> supportedFormats) {
	public static final Codec<class_3272> field_45051 = new Codec<>() {
		@Override
		public <T> DataResult<T> encode(class_3272 input, DynamicOps<T> ops) {
			Map<String, T> map = new LinkedHashMap<>();
			map.put("description", ops.createString(input.description().getString()));
			map.put("pack_format", ops.createInt(input.packFormat()));
			return DataResult.success(ops.createMap(map));
		}
	};
}
