// Stand-in for Minecraft's providers of file and server packs: the folder and zip packs of
// <gameDir>/resourcepacks ("file/<name>", source NONE) and the packs the `serverpack` command added
// ("server/<name>", source SERVER, kept on top).
package net.minecraft.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3281;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_7367;
import net.minecraft.class_7699;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

public final class FilePackProvider implements class_3285 {
	private final Path folder;
	private final List<Path> serverPacks = new CopyOnWriteArrayList<>();

	public FilePackProvider(Path folder) {
		this.folder = folder;
	}

	/** Offers a folder or zip pack as a server pack from now on; returns its profile id. */
	public String addServerPack(Path pack) {
		serverPacks.add(pack.toAbsolutePath());
		return "server/" + pack.getFileName();
	}

	@Override
	public void method_14453(Consumer<class_3288> profileAdder) {
		try {
			Files.createDirectories(folder);
			try (Stream<Path> files = Files.list(folder)) {
				for (Path file : files.sorted().toList()) {
					offer(profileAdder, "file/" + file.getFileName(), file, class_5352.field_25347, new class_9225(false, class_3288.class_3289.field_14280, false));
				}
			}
		} catch (IOException e) {
			org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Could not list {}: {}", folder, e.toString());
		}
		for (Path pack : serverPacks) {
			offer(profileAdder, "server/" + pack.getFileName(), pack, class_5352.field_25350, new class_9225(true, class_3288.class_3289.field_14280, false));
		}
	}

	/** A folder with pack.mcmeta or a .zip file is a pack; anything else is skipped. */
	private static void offer(Consumer<class_3288> profileAdder, String id, Path file, class_5352 source, class_9225 position) {
		boolean zip = Files.isRegularFile(file) && file.getFileName().toString().endsWith(".zip");
		if (!zip && !Files.isRegularFile(file.resolve("pack.mcmeta"))) return;
		class_2561 title = class_2561.method_43470(file.getFileName().toString());
		class_3288.class_7680 factory = zip ? info -> class_3259.zip(info, file) : new class_3259.class_8619(file);
		try {
			profileAdder.accept(profile(id, title, source, factory, position));
		} catch (RuntimeException e) {
			org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Skipping resource pack {}: {}", id, e.toString());
		}
	}

	/** A profile whose description comes from the pack's own pack.mcmeta. */
	public static class_3288 profile(String id, class_2561 title, class_5352 source, class_3288.class_7680 factory, class_9225 position) {
		class_9224 info = new class_9224(id, title, source, Optional.empty());
		class_2561 description;
		try (class_3262 pack = factory.open(info)) {
			description = description(pack.method_14410("pack.mcmeta"));
		}
		return new class_3288(info, factory, new class_3288.class_7679(description, class_3281.field_14224, class_7699.method_45397(), List.of()), position);
	}

	private static class_2561 description(class_7367<InputStream> mcmeta) {
		if (mcmeta == null) return class_2561.method_43473();
		try (InputStreamReader reader = new InputStreamReader(mcmeta.get(), StandardCharsets.UTF_8)) {
			JsonElement description = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack").get("description");
			if (description == null) return class_2561.method_43473();
			// A text object gives its "text"; anything else its plain string.
			if (description instanceof JsonObject object && object.has("text")) return class_2561.method_43470(object.get("text").getAsString());
			return class_2561.method_43470(description.isJsonPrimitive() ? description.getAsString() : description.toString());
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("Broken pack.mcmeta: " + e.getMessage(), e);
		}
	}
}
