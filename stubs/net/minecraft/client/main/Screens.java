// Stand-in for the game window's screen input and framebuffer: the window's GUI size, the console
// commands whose keys, typed text and mouse actions reach the open screen (or the key bindings when none
// is open), and `shot`, which renders the current screen into a PNG.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

public final class Screens {
	/** The window in GUI units (what screens get as width and height, and what mouse coordinates use). */
	public static final int WIDTH = 640;
	public static final int HEIGHT = 360;
	/** Image pixels per GUI unit in `shot`. */
	public static final int SCALE = 2;
	// GLFW key codes by name; letters and digits are their characters. The constants are inlined at compile
	// time, so GLFW's native library is never loaded.
	private static final Map<String, Integer> KEYS = Map.ofEntries(
			Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE), Map.entry("ENTER", GLFW.GLFW_KEY_ENTER),
			Map.entry("TAB", GLFW.GLFW_KEY_TAB), Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE),
			Map.entry("DELETE", GLFW.GLFW_KEY_DELETE), Map.entry("SPACE", GLFW.GLFW_KEY_SPACE),
			Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
			Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
			Map.entry("HOME", GLFW.GLFW_KEY_HOME), Map.entry("END", GLFW.GLFW_KEY_END),
			Map.entry("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP), Map.entry("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN));
	// Where the mouse was last, for hover effects in `shot`.
	private static double mouseX;
	private static double mouseY;

	private Screens() {
	}

	public static void registerCommands() {
		Console.register("key", Screens::key);
		Console.register("type", text -> onScreen(screen -> {
			for (char c : text.toCharArray()) screen.method_25400(c, 0);
		}));
		Console.register("click", rest -> click(rest, rest.endsWith("right") ? 1 : 0));
		Console.register("rightclick", rest -> click(rest, 1));
		Console.register("drag", rest -> onScreen(screen -> {
			double[] p = numbers(rest, 4);
			move(p[0], p[1]);
			screen.method_25402(p[0], p[1], 0);
			move(p[2], p[3]);
			screen.method_25403(p[2], p[3], 0, p[2] - p[0], p[3] - p[1]);
			screen.method_25406(p[2], p[3], 0);
		}));
		Console.register("scroll", rest -> onScreen(screen -> {
			double[] p = numbers(rest, 3);
			move(p[0], p[1]);
			screen.method_25401(p[0], p[1], 0, p[2]);
		}));
		Console.register("shot", Screens::shot);
	}

	// With a screen open the key goes to it; otherwise it presses the bindings on that key, and a client tick
	// follows so they act, as they would in the next frame of the game.
	private static String key(String name) {
		String upper = name.toUpperCase(Locale.ROOT);
		Integer code = upper.length() == 1 && Character.isLetterOrDigit(upper.charAt(0)) ? Integer.valueOf(upper.charAt(0)) : KEYS.get(upper);
		if (code == null) return "error: unknown key " + name;
		class_310 client = class_310.method_1551();
		if (client.field_1755 != null) {
			client.field_1755.method_25404(code, 0, 0);
			return answer();
		}
		for (class_304 binding : KeyBindingHelper.REGISTERED) {
			if (binding.code == code) binding.press();
		}
		client.tick();
		return answer();
	}

	private static String click(String rest, int button) {
		return onScreen(screen -> {
			double[] p = numbers(rest, 2);
			move(p[0], p[1]);
			screen.method_25402(p[0], p[1], button);
			screen.method_25406(p[0], p[1], button);
		});
	}

	// Draws the open screen (or an empty window) at SCALE into FILE.png; a relative path is under the game dir.
	private static String shot(String file) {
		if (file.isEmpty()) return "error: usage: shot FILE.png";
		Path path = FabricLoader.getInstance().getGameDir().resolve(file).toAbsolutePath().normalize();
		BufferedImage image = frame();
		try {
			if (path.getParent() != null) Files.createDirectories(path.getParent());
			ImageIO.write(image, "png", path.toFile());
		} catch (Exception e) {
			return "error: cannot write " + path + ": " + e;
		}
		return "shot: " + path;
	}

	// One frame of the open screen (or an empty window) and the toasts, at SCALE.
	static BufferedImage frame() {
		BufferedImage image = new BufferedImage(WIDTH * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_ARGB);
		class_332 context = new class_332(image, SCALE);
		context.method_25294(0, 0, WIDTH, HEIGHT, 0xFF000000);
		class_437 screen = class_310.method_1551().field_1755;
		if (screen != null) screen.method_25394(context, (int) mouseX, (int) mouseY, 0);
		toasts(context);
		return image;
	}

	// The newest toasts (at most five) in the top right corner, oldest on top, as the game stacks them.
	private static void toasts(class_332 context) {
		class_310 client = class_310.method_1551();
		List<class_368> all = client.method_1566().toasts();
		List<class_368> shown = all.subList(Math.max(0, all.size() - 5), all.size());
		int y = 0;
		for (class_368 toast : shown) {
			int x = WIDTH - 160;
			List<class_5481> lines = client.field_1772.method_1728(class_2561.method_43470(toast.text()), 150);
			int height = 6 + lines.size() * 10;
			context.method_25294(x, y, WIDTH, y + height, 0xFF555555);
			context.method_25294(x + 1, y + 1, WIDTH - 1, y + height - 1, 0xF0202020);
			for (int line = 0; line < lines.size(); line++) {
				context.method_51430(client.field_1772, lines.get(line), x + 5, y + 4 + line * 10, -1, false);
			}
			y += height;
		}
	}

	private static String onScreen(Consumer<class_437> input) {
		class_437 screen = class_310.method_1551().field_1755;
		if (screen == null) return "error: no screen is open";
		// The game draws a frame before each input, so what the mouse acts on is what was last shown.
		frame();
		input.accept(screen);
		return answer();
	}

	private static void move(double x, double y) {
		mouseX = x;
		mouseY = y;
	}

	private static double[] numbers(String text, int count) {
		String[] parts = text.trim().split("\\s+");
		if (parts.length < count) throw new IllegalArgumentException("expected " + count + " numbers: " + text);
		double[] out = new double[count];
		for (int i = 0; i < count; i++) out[i] = Double.parseDouble(parts[i]);
		return out;
	}

	private static String answer() {
		class_437 screen = class_310.method_1551().field_1755;
		return "screen: " + (screen == null ? "none" : screen.getClass().getSimpleName());
	}
}
