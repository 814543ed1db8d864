// Stand-in for Minecraft's ResourcePackProfile (class_3288).
package net.minecraft;

import java.util.List;

public class class_3288 {
	public class_3288(class_9224 info, class_3288.class_7680 packFactory, class_3288.class_7679 metadata, class_9225 position) {}
	public String method_14463() { return null; }
	public class_2561 method_14459() { return null; }

	// ResourcePackProfile.InsertionPosition
	public enum class_3289 {
		field_14280;
	}

	// ResourcePackProfile.Metadata
	public record class_7679(class_2561 description, class_3281 compatibility, class_7699 requestedFeatures, List<String> overlays) {
	}

	// ResourcePackProfile.PackFactory
	public interface class_7680 {
	}
}
