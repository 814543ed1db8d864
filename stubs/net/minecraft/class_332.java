// Stand-in for Minecraft's DrawContext (class_332): paints one frame into a Java2D image of the window.
// Coordinates are GUI units; the image is `scale` pixels per unit. Fills, text and textures go through
// Graphics2D with the matrix stack's 2D part and the scissor; quads sent to the vertex consumers of
// draw(Consumer) are rasterized with their layer's texture and a depth buffer (larger z is nearer).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class class_332 {
	private final BufferedImage image;
	private final int scale;
	private final Graphics2D g;
	private final float[] depth;
	private final class_4587 matrices = new class_4587();
	private final Deque<Rectangle> scissors = new ArrayDeque<>();
	// Texture pixels as Java2D images, converted once per frame (animated textures change between frames).
	private final Map<class_1011, BufferedImage> converted = new HashMap<>();

	public class_332(BufferedImage image, int scale) {
		this.image = image;
		this.scale = scale;
		this.g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		this.depth = new float[image.getWidth() * image.getHeight()];
		Arrays.fill(depth, Float.NEGATIVE_INFINITY);
	}

	// The graphics with the scissor as clip and the pose's 2D part (translation, scale, rotation about z) applied.
	private Graphics2D begin() {
		g.setTransform(AffineTransform.getScaleInstance(scale, scale));
		g.setClip(scissors.peek());
		Matrix4f m = matrices.method_23760().method_23761();
		g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
		g.setComposite(AlphaComposite.SrcOver);
		return g;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		Graphics2D g = begin();
		g.setColor(new Color(color, true));
		g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** Scissor rectangles nest: each is cut to the one it is inside. */
	public void method_44379(int x1, int y1, int x2, int y2) {
		Rectangle box = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
		Rectangle outer = scissors.peek();
		box = outer == null ? box : box.intersection(outer);
		scissors.push(box.width < 0 || box.height < 0 ? new Rectangle() : box);
	}

	public void method_44380() {
		if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
		scissors.pop();
	}

	public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		return text(textRenderer, class_327.cells(text), x, y, color, shadow);
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
		return text(textRenderer, class_327.cells(text), x, y, color, shadow);
	}

	public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
		return text(textRenderer, class_327.cells(text), x, y, color, shadow);
	}

	// As in the game: the shadow is the colour at a quarter brightness, one unit down and right, and a colour
	// with no alpha bits is drawn opaque. Returns the x after the text.
	private int text(class_327 font, List<class_327.Cell> cells, int x, int y, int color, boolean shadow) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		Graphics2D g = begin();
		g.setFont(font.font);
		for (int pass = shadow ? 0 : 1; pass < 2; pass++) {
			for (int i = 0; i < cells.size(); i++) {
				class_327.Cell cell = cells.get(i);
				Integer styled = cell.style() == null ? null : cell.style().color();
				int rgb = styled != null ? styled : color & 0xFFFFFF;
				if (pass == 0) rgb = (rgb & 0xFCFCFC) >> 2;
				g.setColor(new Color(color & 0xFF000000 | rgb, true));
				g.drawString(new String(Character.toChars(cell.codePoint())),
						x + i * class_327.ADVANCE + 0.3F + (1 - pass), y + 7 + (1 - pass));
			}
		}
		return x + cells.size() * class_327.ADVANCE + (shadow ? 1 : 0);
	}

	/** The tooltip box next to the mouse, kept inside the window. */
	public void method_51447(class_327 textRenderer, List<? extends class_5481> lines, int x, int y) {
		if (lines.isEmpty()) return;
		int width = 0;
		for (class_5481 line : lines) width = Math.max(width, class_327.cells(line).size() * class_327.ADVANCE);
		int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
		int left = x + 12;
		int top = y - 12;
		int windowWidth = image.getWidth() / scale;
		int windowHeight = image.getHeight() / scale;
		if (left + width + 4 > windowWidth) left = Math.max(4, x - 16 - width);
		top = Math.max(4, Math.min(top, windowHeight - height - 4));
		matrices.method_22903();
		matrices.method_46416(0, 0, 400);
		method_25294(left - 3, top - 4, left + width + 3, top + height + 4, 0xF0100010);
		method_25294(left - 4, top - 3, left + width + 4, top + height + 3, 0xF0100010);
		method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0x505000FF);
		method_25294(left - 2, top - 2, left + width + 2, top + height + 2, 0xF0100010);
		for (int i = 0; i < lines.size(); i++) {
			method_51430(textRenderer, lines.get(i), left, top + (i == 0 ? 0 : 2 + i * 10), -1, true);
		}
		matrices.method_22909();
	}

	public class_4587 method_51448() {
		return matrices;
	}

	/** Nothing is batched: every call has painted when it returns. */
	public void method_51452() {
	}

	/** Hands the drawer a provider whose consumers rasterize into this frame, then draws the last quads. */
	public void method_64039(Consumer<class_4597> drawer) {
		List<Quads> buffers = new ArrayList<>();
		drawer.accept(layer -> {
			Quads quads = new Quads(layer);
			buffers.add(quads);
			return quads;
		});
		for (Quads quads : buffers) quads.flush();
	}

	/** A u, v, width by height part of a texW by texH texture, drawn at its own size. */
	public void method_25290(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y, float u, float v,
			int width, int height, int texW, int texH) {
		method_25293(layers, texture, x, y, u, v, width, height, width, height, texW, texH);
	}

	/** A regionW by regionH part of a texW by texH texture, stretched to width by height. */
	public void method_25293(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y, float u, float v,
			int width, int height, int regionW, int regionH, int texW, int texH) {
		BufferedImage source = image(class_1921.textureOf(layers, texture));
		if (source == null) return;
		float sx = source.getWidth() / (float) texW;
		float sy = source.getHeight() / (float) texH;
		blit(source, x, y, width, height, u * sx, v * sy, regionW * sx, regionH * sy);
	}

	/**
	 * A GUI sprite from textures/gui/sprites/, stretched to the box, or in nine slices when its .mcmeta says
	 * gui.scaling type nine_slice (corners kept, edges and centre stretched).
	 */
	public void method_52706(Function<class_2960, class_1921> layers, class_2960 sprite, int x, int y, int width, int height) {
		class_2960 file = class_2960.method_60655(sprite.method_12836(), "textures/gui/sprites/" + sprite.method_12832() + ".png");
		BufferedImage source = image(class_1921.textureOf(layers, file));
		if (source == null) return;
		JsonObject scaling = json(class_2960.method_60655(file.method_12836(), file.method_12832() + ".mcmeta"), "gui", "scaling");
		if (scaling == null || !"nine_slice".equals(scaling.has("type") ? scaling.get("type").getAsString() : "")) {
			blit(source, x, y, width, height, 0, 0, source.getWidth(), source.getHeight());
			return;
		}
		float unit = source.getWidth() / scaling.get("width").getAsFloat();
		JsonElement border = scaling.get("border");
		int[] edge = new int[4]; // left, top, right, bottom in sprite units
		String[] names = {"left", "top", "right", "bottom"};
		for (int i = 0; i < 4; i++) {
			edge[i] = border.isJsonObject() ? border.getAsJsonObject().get(names[i]).getAsInt() : border.getAsInt();
		}
		int left = Math.min(edge[0], width / 2), right = Math.min(edge[2], width - left);
		int top = Math.min(edge[1], height / 2), bottom = Math.min(edge[3], height - top);
		int[] dx = {x, x + left, x + width - right, x + width};
		int[] dy = {y, y + top, y + height - bottom, y + height};
		float[] sx = {0, left * unit, source.getWidth() - right * unit, source.getWidth()};
		float[] sy = {0, top * unit, source.getHeight() - bottom * unit, source.getHeight()};
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				blit(source, dx[col], dy[row], dx[col + 1] - dx[col], dy[row + 1] - dy[row],
						sx[col], sy[row], sx[col + 1] - sx[col], sy[row + 1] - sy[row]);
			}
		}
	}

	/**
	 * The item's flat icon: its item definition (items/<name>.json) names a model, whose textures (following
	 * parents) give layer0, or for block models all, side, top or particle. Without one the square stays blank.
	 */
	public void method_51427(class_1799 stack, int x, int y) {
		if (stack.method_7960()) return;
		class_2960 item = class_7923.field_41178.method_10221(stack.method_7909());
		JsonObject definition = item == null ? null
				: json(class_2960.method_60655(item.method_12836(), "items/" + item.method_12832() + ".json"));
		String model = definition == null ? null : firstModel(definition.get("model"));
		Map<String, String> textures = new HashMap<>();
		for (int depth = 0; model != null && depth < 16; depth++) {
			class_2960 id = class_2960.method_12829(model);
			JsonObject json = id == null ? null : json(class_2960.method_60655(id.method_12836(), "models/" + id.method_12832() + ".json"));
			if (json == null) break;
			if (json.has("textures")) json.getAsJsonObject("textures").entrySet()
					.forEach(e -> textures.putIfAbsent(e.getKey(), e.getValue().getAsString()));
			model = json.has("parent") ? json.get("parent").getAsString() : null;
		}
		for (String key : new String[]{"layer0", "all", "side", "top", "particle"}) {
			String texture = textures.get(key);
			for (int hop = 0; texture != null && texture.startsWith("#") && hop < 16; hop++) texture = textures.get(texture.substring(1));
			class_2960 id = texture == null ? null : class_2960.method_12829(texture);
			if (id == null) continue;
			BufferedImage source = image(class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"));
			if (source != null) {
				// Animated textures show their first frame: a square from the top.
				blit(source, x, y, 16, 16, 0, 0, source.getWidth(), Math.min(source.getWidth(), source.getHeight()));
				return;
			}
		}
	}

	// The first "model" id in an item definition, searching nested selectors and conditions.
	@Nullable
	private static String firstModel(@Nullable JsonElement element) {
		if (element == null) return null;
		if (element.isJsonPrimitive()) return element.getAsString();
		if (element.isJsonArray()) {
			for (JsonElement e : element.getAsJsonArray()) {
				String found = firstModel(e);
				if (found != null) return found;
			}
		}
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
				String found = e.getKey().equals("model") || e.getValue().isJsonObject() || e.getValue().isJsonArray()
						? firstModel(e.getValue()) : null;
				if (found != null) return found;
			}
		}
		return null;
	}

	// A JSON file of the client's resources, descended into the given members; null when absent or unreadable.
	@Nullable
	private static JsonObject json(class_2960 id, String... path) {
		Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(id);
		if (resource.isEmpty()) return null;
		try (Reader reader = new InputStreamReader(resource.get().method_14482(), StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			for (String member : path) {
				if (!json.has(member)) return null;
				json = json.getAsJsonObject(member);
			}
			return json;
		} catch (Exception e) {
			return null;
		}
	}

	// A texture's pixels as looked up in the texture manager (so its remaps apply), or null without pixels.
	@Nullable
	private BufferedImage image(class_2960 id) {
		class_1011 pixels = class_310.method_1551().method_1531().method_4619(id).pixels();
		if (pixels == null) return null;
		try {
			return converted.computeIfAbsent(pixels, p -> {
				BufferedImage out = new BufferedImage(p.method_4307(), p.method_4323(), BufferedImage.TYPE_INT_ARGB);
				for (int y = 0; y < p.method_4323(); y++) {
					for (int x = 0; x < p.method_4307(); x++) out.setRGB(x, y, p.method_61940(x, y));
				}
				return out;
			});
		} catch (IllegalStateException closed) {
			return null;
		}
	}

	private void blit(BufferedImage source, int x, int y, int width, int height, float u, float v, float regionW, float regionH) {
		if (width <= 0 || height <= 0 || regionW <= 0 || regionH <= 0) return;
		Graphics2D g = begin();
		g.translate(x, y);
		g.scale(width / regionW, height / regionH);
		g.translate(-u, -v);
		Graphics2D clipped = (Graphics2D) g.create();
		clipped.clip(new Rectangle2D.Float(u, v, regionW, regionH));
		clipped.drawImage(source, 0, 0, null);
		clipped.dispose();
	}

	/** A vertex consumer of one render layer: every four vertices make a quad drawn into the frame. */
	private final class Quads implements class_4588 {
		private final class_1921 layer;
		// x, y, z, u, v and colour of the quad's vertices
		private final float[][] vertices = new float[4][6];
		private int count;
		private float nx, ny, nz;

		Quads(class_1921 layer) {
			this.layer = layer;
		}

		private float[] current() {
			if (count == 0) throw new IllegalStateException("Not building a vertex");
			return vertices[count - 1];
		}

		@Override
		public class_4588 method_22912(float x, float y, float z) {
			if (count == 4) flush();
			vertices[count++] = new float[]{x, y, z, 0, 0, Float.intBitsToFloat(-1)};
			return this;
		}

		@Override
		public class_4588 method_1336(int red, int green, int blue, int alpha) {
			current()[5] = Float.intBitsToFloat(alpha << 24 | red << 16 | green << 8 | blue);
			return this;
		}

		@Override
		public class_4588 method_22913(float u, float v) {
			current()[3] = u;
			current()[4] = v;
			return this;
		}

		@Override
		public class_4588 method_60796(int u, int v) {
			return this;
		}

		@Override
		public class_4588 method_22921(int u, int v) {
			return this;
		}

		@Override
		public class_4588 method_22914(float x, float y, float z) {
			nx = x;
			ny = y;
			nz = z;
			return this;
		}

		void flush() {
			if (count == 4) {
				class_1011 texture = layer.texture == null ? null
						: class_310.method_1551().method_1531().method_4619(layer.texture).pixels();
				triangle(vertices[0], vertices[1], vertices[2], texture);
				triangle(vertices[0], vertices[2], vertices[3], texture);
			}
			count = 0;
		}

		// Fills the pixels whose centres lie in the triangle, with nearest texels, the vertex colour and a light
		// from above and in front; cut-out layers drop texels under 10% alpha, translucent ones blend.
		private void triangle(float[] a, float[] b, float[] c, @Nullable class_1011 texture) {
			float ax = a[0] * scale, ay = a[1] * scale, bx = b[0] * scale, by = b[1] * scale, cx = c[0] * scale, cy = c[1] * scale;
			float area = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
			if (Math.abs(area) < 1e-6F) return;
			Rectangle clip = new Rectangle(0, 0, image.getWidth(), image.getHeight());
			Rectangle scissor = scissors.peek();
			if (scissor != null) {
				clip = clip.intersection(new Rectangle(scissor.x * scale, scissor.y * scale, scissor.width * scale, scissor.height * scale));
			}
			int x0 = Math.max(clip.x, (int) Math.floor(Math.min(ax, Math.min(bx, cx))));
			int x1 = Math.min(clip.x + clip.width - 1, (int) Math.ceil(Math.max(ax, Math.max(bx, cx))));
			int y0 = Math.max(clip.y, (int) Math.floor(Math.min(ay, Math.min(by, cy))));
			int y1 = Math.min(clip.y + clip.height - 1, (int) Math.ceil(Math.max(ay, Math.max(by, cy))));
			float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
			float shade = length < 1e-6F ? 1 : 0.6F + 0.4F * Math.max(0, (0.2F * nx - 0.8F * ny + 0.55F * nz) / length);
			int tint = Float.floatToRawIntBits(a[5]);
			int width = texture == null ? 0 : texture.method_4307(), height = texture == null ? 0 : texture.method_4323();
			for (int py = y0; py <= y1; py++) {
				for (int px = x0; px <= x1; px++) {
					float sx = px + 0.5F, sy = py + 0.5F;
					float wa = ((bx - sx) * (cy - sy) - (by - sy) * (cx - sx)) / area;
					float wb = ((cx - sx) * (ay - sy) - (cy - sy) * (ax - sx)) / area;
					float wc = 1 - wa - wb;
					if (wa < 0 || wb < 0 || wc < 0) continue;
					float z = wa * a[2] + wb * b[2] + wc * c[2];
					int index = py * image.getWidth() + px;
					if (z < depth[index]) continue;
					int texel = -1;
					if (texture != null) {
						float u = wa * a[3] + wb * b[3] + wc * c[3], v = wa * a[4] + wb * b[4] + wc * c[4];
						try {
							texel = texture.method_61940(Math.floorMod((int) Math.floor(u * width), width),
									Math.floorMod((int) Math.floor(v * height), height));
						} catch (IllegalStateException closed) {
							return;
						}
					}
					int alpha = (texel >>> 24) * (tint >>> 24) / 255;
					if (alpha < (layer.translucent ? 1 : 26)) continue;
					if (!layer.translucent) alpha = 255;
					int rgb = 0;
					for (int shift = 0; shift < 24; shift += 8) {
						int channel = (int) ((texel >> shift & 0xFF) * (tint >> shift & 0xFF) / 255 * shade);
						int under = image.getRGB(px, py) >> shift & 0xFF;
						rgb |= (channel * alpha + under * (255 - alpha)) / 255 << shift;
					}
					image.setRGB(px, py, 0xFF000000 | rgb);
					depth[index] = z;
				}
			}
		}
	}
}
