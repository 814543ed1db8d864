// Stand-in for Fabric Loader's launcher: finds the mods, starts Mixin (with MixinExtras) over
// a class loader for the game's and the mods' classes, applies every mixin before the game starts,
// then runs the stand-in game's main class, net.minecraft.client.main.Main.
package net.fabricmc.loader.standin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Launcher {
	static {
		// One stream for logs and console answers, so a log line always precedes the answer it belongs to.
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
	}

	static final Logger LOGGER = LoggerFactory.getLogger("Loader");

	private Launcher() {
	}

	public static void main(String[] args) throws Throwable {
		if (Launcher.class.getClassLoader() instanceof URLClassLoader tool) {
			// Started inside a tool's JVM (exec:java), which keeps its own logging: the game gets a JVM of its
			// own, with the same class path, input and output.
			List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp"));
			List<String> classPath = new ArrayList<>();
			for (URL url : tool.getURLs()) classPath.add(Path.of(url.toURI()).toString());
			command.add(String.join(File.pathSeparator, classPath));
			command.add(Launcher.class.getName());
			command.addAll(List.of(args));
			System.exit(new ProcessBuilder(command).inheritIO().start().waitFor());
		}
		Path gameDir = Path.of(".");
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
		}
		gameDir = gameDir.toAbsolutePath().normalize();
		Files.createDirectories(gameDir);

		GameClassLoader gameLoader = new GameClassLoader(gameUrls(gameDir), Launcher.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(gameLoader);
		Loader.INSTANCE.init(gameDir, gameLoader);

		try {
			MixinBootstrap.init();
			for (Loader.Mod mod : Loader.INSTANCE.mods()) {
				LOGGER.info("Loading mod {}", mod.id());
				for (String config : mod.mixins()) Mixins.addConfiguration(config);
			}
			gameLoader.setTransformer(StandInMixinService.createTransformer());
			// MixinExtras registers its injectors with the transformer, so it starts after it.
			MixinExtrasBootstrap.init();
			StandInMixinService.enterDefaultPhase();

			// Mixin takes the configs off this set when it selects them, at the first class it transforms.
			List<Config> configs = new ArrayList<>(Mixins.getConfigs());
			Class<?> main = gameLoader.loadClass("net.minecraft.client.main.Main");
			// Every target is loaded now, so a mixin that does not apply stops the start here.
			for (Config config : configs) {
				for (String target : config.getConfig().getTargets()) Class.forName(target.replace('/', '.'), false, gameLoader);
			}
			main.getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			fail(e.getCause());
		} catch (Throwable t) {
			fail(t);
		}
	}

	private static void fail(Throwable t) {
		LOGGER.error("The game could not start", t);
		System.exit(1);
	}

	/** The class path's folders (the game and the mod) and the mods folder's jars; libraries stay with the parent. */
	private static URL[] gameUrls(Path gameDir) throws Exception {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (Files.isDirectory(Path.of(entry))) urls.add(Path.of(entry).toUri().toURL());
		}
		Path mods = gameDir.resolve("mods");
		if (Files.isDirectory(mods)) {
			try (Stream<Path> jars = Files.list(mods)) {
				for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) urls.add(jar.toUri().toURL());
			}
		}
		return urls.toArray(URL[]::new);
	}
}
