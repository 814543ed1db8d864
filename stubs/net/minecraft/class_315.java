// Stand-in for Minecraft's GameOptions (class_315): the player's settings read from <gameDir>/options.txt
// ("key:value" lines): enabled resource packs, language and sound volume.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_315 {
	private final Map<String, String> values = new HashMap<>();

	public class_315(Path file) {
		try {
			if (Files.exists(file)) {
				for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
					int colon = line.indexOf(':');
					if (colon > 0) values.put(line.substring(0, colon), line.substring(colon + 1));
				}
			}
		} catch (IOException e) {
			org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Could not read {}: {}", file, e.toString());
		}
	}

	/** The enabled pack ids, bottom first; vanilla alone when options.txt names none. */
	public List<String> resourcePacks() {
		List<String> ids = new ArrayList<>();
		try {
			for (JsonElement id : JsonParser.parseString(values.getOrDefault("resourcePacks", "[\"vanilla\"]")).getAsJsonArray()) ids.add(id.getAsString());
		} catch (RuntimeException e) {
			org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Broken resourcePacks in options.txt: {}", e.toString());
			ids.add("vanilla");
		}
		return ids;
	}

	public String language() {
		return values.getOrDefault("lang", "en_us");
	}

	public float method_1630(class_3419 category) {
		String key = "soundCategory_" + (category == class_3419.field_15250 ? "master" : category.name());
		try {
			// The stored number is returned as it stands, with none of the 0 to 1 range that the
			// game's volume options keep.
			return Float.parseFloat(values.getOrDefault(key, "1.0"));
		} catch (NumberFormatException e) {
			return 1.0F;
		}
	}
}
