// Stand-in for Minecraft's PackResourceMetadata (class_3272).
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Optional;

public record class_3272(class_2561 description, int packFormat, Optional<?> supportedFormats) {
	public static final Codec<class_3272> field_45051 = null;
}
