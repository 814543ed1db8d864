// Stand-in for Minecraft's ResourcePackProfile (class_3288): a pack the repository knows, with its
// info, description, place in the list and the factory that opens it when it is enabled.
package net.minecraft;

import java.util.List;

public class class_3288 {
	private final class_9224 info;
	private final class_3288.class_7680 packFactory;
	private final class_3288.class_7679 metadata;
	private final class_9225 position;

	public class_3288(class_9224 info, class_3288.class_7680 packFactory, class_3288.class_7679 metadata, class_9225 position) {
		this.info = info;
		this.packFactory = packFactory;
		this.metadata = metadata;
		this.position = position;
	}

	public String method_14463() {
		return info.comp_2329();
	}

	public class_2561 method_14459() {
		return metadata.description();
	}

	public class_9225 position() {
		return position;
	}

	/** Opens the pack; the caller closes it. */
	public class_3262 open() {
		return packFactory.open(info);
	}

	// ResourcePackProfile.InsertionPosition
	public enum class_3289 {
		field_14280, // TOP
		field_14281 // BOTTOM
	}

	// ResourcePackProfile.Metadata
	public record class_7679(class_2561 description, class_3281 compatibility, class_7699 requestedFeatures, List<String> overlays) {
	}

	// ResourcePackProfile.PackFactory
	public interface class_7680 {
		class_3262 open(class_9224 info);
	}
}
