// Stand-in for the game's resource and clipboard controls, as console commands: `reload` (F3+T),
// `clipboard [TEXT]` (shows or sets the clipboard) and `serverpack PATH` (a server offers a pack).
package net.minecraft.standin;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Console;

public final class ResourceCommands {
	private ResourceCommands() {
	}

	public static void register(class_310 client) {
		Console.register("reload", rest -> {
			client.method_1521();
			return "reloaded " + client.method_1520().method_14444().size() + " packs";
		});
		Console.register("clipboard", rest -> {
			if (rest.isEmpty()) return "clipboard: " + client.field_1774.method_1460();
			client.field_1774.method_1455(rest);
			return "ok";
		});
		Console.register("serverpack", rest -> {
			Path pack = Path.of(rest);
			if (!Files.exists(pack)) return "error: no such pack " + rest;
			String id = client.filePacks().addServerPack(pack);
			client.method_1520().method_14445();
			if (client.method_1520().method_14449(id) == null) return "error: not a resource pack: " + rest;
			client.method_1520().method_49427(id);
			client.method_1521();
			return "enabled " + id;
		});
	}
}
