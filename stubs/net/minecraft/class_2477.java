// Stand-in for Minecraft's Language (class_2477): the lang table of the loaded packs (lang/<code>.json
// of every namespace, English first, bottom pack to top pack, later entries win) and the game's
// %s / %1$s argument formatting.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_2477 {
	private static volatile class_2477 instance = of(Map.of());

	public static class_2477 method_10517() {
		return instance;
	}

	public abstract boolean method_4678(String key);

	/** The entry for the key, or the fallback. */
	public abstract String get(String key, String fallback);

	/** The key's entry (the key itself when there is none) with the arguments put in. */
	public String format(String key, Object... args) {
		String pattern = get(key, key);
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			int end = c == '%' ? pattern.indexOf('s', i) : -1;
			if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '%') {
				out.append('%');
				i++;
			} else if (end > i && pattern.substring(i + 1, end).matches("(\\d+\\$)?")) {
				// "%s" takes the next argument, "%2$s" the second; a missing one reads as nothing.
				int index = end == i + 1 ? next++ : Integer.parseInt(pattern.substring(i + 1, end - 1)) - 1;
				if (index >= 0 && index < args.length) out.append(args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]));
				i = end;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/** Loads the language from the packs of the manager; it becomes the instance. */
	public static void load(class_3300 manager, String code) {
		Map<String, String> table = new HashMap<>();
		for (String file : code.equals("en_us") ? List.of("en_us") : List.of("en_us", code)) {
			manager.method_29213().forEach(pack -> {
				for (String namespace : pack.method_14406(class_3264.field_14188)) {
					class_7367<InputStream> lang = pack.method_14405(class_3264.field_14188, class_2960.method_60655(namespace, "lang/" + file + ".json"));
					if (lang == null) continue;
					try (InputStreamReader reader = new InputStreamReader(lang.get(), StandardCharsets.UTF_8)) {
						for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
							if (entry.getValue().isJsonPrimitive()) table.put(entry.getKey(), entry.getValue().getAsString());
						}
					} catch (Exception e) {
						// A broken lang file adds nothing, as in the game.
						org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Skipping {}:lang/{}.json of {}: {}", namespace, file, pack.method_14409(), e.toString());
					}
				}
			});
		}
		instance = of(Map.copyOf(table));
	}

	private static class_2477 of(Map<String, String> table) {
		return new class_2477() {
			@Override
			public boolean method_4678(String key) {
				return table.containsKey(key);
			}

			@Override
			public String get(String key, String fallback) {
				return table.getOrDefault(key, fallback);
			}
		};
	}
}
