// Stand-in for Minecraft's client main class: reads the start arguments (--gameDir, --username),
// creates the client (which runs the mods' client entrypoints and the first resource reload), then
// answers console commands on the client thread until `quit` or the end of the input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class Main {
	/** How long `wait` ticks for background work before it gives up. */
	private static final long WAIT_LIMIT_MS = 120_000;

	public static void main(String[] args) throws Exception {
		Path gameDir = Path.of(".");
		String name = "Player";
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
			if (args[i].equals("--username")) name = args[i + 1];
		}
		// An offline profile: its id is derived from the name.
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		class_310 client = new class_310(gameDir.toAbsolutePath().normalize(), new GameProfile(id, name));

		Console.register("tick", rest -> {
			int n = rest.isEmpty() ? 1 : Integer.parseInt(rest);
			// A game tick lasts 50 ms, so what follows the real clock (texture animations) moves on with the ticks.
			for (int i = 0; i < n; i++) {
				long next = class_156.method_658() + 50;
				client.tick();
				try {
					Thread.sleep(Math.max(0, next - class_156.method_658()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return "error: interrupted";
				}
			}
			return drawn("ok");
		});
		Console.register("wait", rest -> drawn(waitIdle(client)));
		Console.register("mods", rest -> openModConfig(client));
		Console.register("quit", rest -> {
			Console.stop();
			return "bye";
		});
		// area commands
		net.minecraft.standin.ResourceCommands.register(client);
		Screens.registerCommands();
		net.minecraft.class_638.registerCommands();

		Console.run();
		System.exit(0);
	}

	// The game draws frames between its ticks, so `tick` and `wait` end with one of the open screen (which
	// may measure or lay out on its first draw), and a `shot` after them shows what a player sees.
	private static String drawn(String answer) {
		Screens.frame();
		return answer;
	}

	/** Ticks until the worker executor and the client's task queue are both idle. */
	private static String waitIdle(class_310 client) {
		long end = System.currentTimeMillis() + WAIT_LIMIT_MS;
		// Idle for ten checks in a row (about 50 ms): a thread just handed work can still read as parked
		// until it is scheduled, and one that ends between the checks has queued its completion for the next tick.
		int idle = 0;
		do {
			client.tick();
			idle = class_156.PENDING.get() == 0 && client.isIdle() && !othersBusy() ? idle + 1 : 0;
			if (idle == 10) return "ok";
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return "error: interrupted";
			}
		} while (System.currentTimeMillis() < end);
		return "error: still busy after " + WAIT_LIMIT_MS / 1000 + " s";
	}

	/** Mods may run work on threads of their own (e.g. a pack writer): busy while runnable or blocked, parked when idle. */
	private static boolean othersBusy() {
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		Thread[] threads = new Thread[group.activeCount() + 8];
		int count = group.enumerate(threads, false);
		for (int i = 0; i < count; i++) {
			Thread.State state = threads[i].getState();
			if (threads[i] != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) return true;
		}
		return false;
	}

	/** Mod Menu's config button: the first "modmenu" entrypoint's screen, with the current screen as parent. */
	private static String openModConfig(class_310 client) {
		for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
			class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
			if (screen != null) {
				client.method_1507(screen);
				return "opened " + screen.getClass().getSimpleName();
			}
		}
		return "error: no mod has a config screen";
	}
}
