// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
	private static class_310 instance;
	/** Tasks for the client thread (completions of background work); run at the start of each tick. */
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final Path gameDir;
	private final GameProfile profile;

	public class_310(Path gameDir, GameProfile profile) {
		instance = this;
		this.gameDir = gameDir;
		this.field_1690 = new class_315(gameDir.resolve("options.txt"));
		// The packs offered and the ones options.txt enables, before the mods start.
		setUpPacks();
		// The sound system opens at start, as in the game, so OpenAL is ready for whoever plays a sound.
		this.soundManager = new class_1144(gameDir);
		this.profile = profile;
		// The mods start once the client exists, as with the real loader; their reload listeners then see the first reload.
		for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
			entrypoint.onInitializeClient();
		}
		method_1521();
	}

	public void execute(Runnable task) { tasks.add(task); }

	/** Whether no client task is waiting. */
	public boolean isIdle() { return tasks.isEmpty(); }

	/** One client tick: queued tasks, then END_CLIENT_TICK. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		if (field_1755 != null) field_1755.method_25393();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public static class_310 method_1551() { return instance; }
	public class_638 field_1687;
	public final class_315 field_1690;
	public class_746 field_1724;
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	public final class_309 field_1774 = new class_309();
	public class_3300 method_1478() { return resourceManager; }
	public Path method_1479() { return gameDir.resolve("resourcepacks"); }
	private final class_1144 soundManager;
	public class_1144 method_1483() { return soundManager; }
	/** Closes the open screen (removed) and opens the new one at the window's GUI size; null leaves none open. */
	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, net.minecraft.client.main.Screens.WIDTH, net.minecraft.client.main.Screens.HEIGHT);
	}
	public class_3283 method_1520() { return packManager; }
	public CompletableFuture<Void> method_1521() { return reloadResources(); }
	public class_1076 method_1526() { return languageManager; }
	private final class_1060 textureManager = new class_1060();
	public class_1060 method_1531() { return textureManager; }
	private class_898 entityRenderDispatcher;
	public class_898 method_1561() {
		if (entityRenderDispatcher == null) entityRenderDispatcher = new class_898(field_1772);
		return entityRenderDispatcher;
	}
	public class_374 method_1566() { return toastManager; }
	public class_1132 method_1576() { return null; }
	public class_1071 method_1582() { return new class_1071(); }
	public class_4071 method_18506() { return null; }
	public GameProfile method_53462() { return profile; }
	// Ticks run on command, so a frame is always drawn right on a tick: no partial tick.
	public class_9779 method_61966() { return ignoreFreeze -> 0.0F; }

	// Resources (H3): the pack repository, the resource manager over its enabled packs, language and toasts.
	private final class_374 toastManager = new class_374();
	private class_1076 languageManager;
	private net.minecraft.standin.FilePackProvider filePacks;
	private class_3283 packManager;
	private net.minecraft.standin.PackResourceManager resourceManager = new net.minecraft.standin.PackResourceManager(java.util.List.of());
	private boolean reloading;

	private void setUpPacks() {
		languageManager = new class_1076(field_1690.language());
		filePacks = new net.minecraft.standin.FilePackProvider(method_1479());
		packManager = new class_3283(new class_1065(), filePacks);
		packManager.method_14445();
		packManager.method_14447(field_1690.resourcePacks());
	}

	/** The provider of file and server packs (the `serverpack` command adds to it). */
	public net.minecraft.standin.FilePackProvider filePacks() { return filePacks; }

	/** Rescans the packs, rebuilds the resource manager from the enabled ones, loads the language, then runs the reload listeners. */
	private CompletableFuture<Void> reloadResources() {
		if (reloading) {
			// A reload asked for during one (by a reload listener) runs after it, on the client thread.
			CompletableFuture<Void> later = new CompletableFuture<>();
			execute(() -> reloadResources().whenComplete((v, e) -> later.complete(null)));
			return later;
		}
		reloading = true;
		try {
			packManager.method_14445();
			net.minecraft.standin.PackResourceManager old = resourceManager;
			resourceManager = new net.minecraft.standin.PackResourceManager(packManager.createResourcePacks());
			old.close();
			org.slf4j.LoggerFactory.getLogger("Minecraft").info("Reloading ResourceManager: {}",
				String.join(", ", resourceManager.method_29213().map(class_3262::method_14409).toList()));
			class_2477.load(resourceManager, languageManager.method_4669());
			net.fabricmc.fabric.api.resource.ResourceManagerHelper.runReloadListeners(resourceManager);
		} finally {
			reloading = false;
		}
		return CompletableFuture.completedFuture(null);
	}
}
