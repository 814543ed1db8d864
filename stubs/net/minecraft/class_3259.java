// Stand-in for Minecraft's DirectoryResourcePack (class_3259): a pack read from a folder, or from
// the root of a zip file opened as a file system (zip packs), with the pack's info.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class class_3259 implements class_3262 {
	private final class_9224 info;
	private final Path root;
	private final @Nullable FileSystem zip;

	public class_3259(class_9224 info, Path root) {
		this(info, root, null);
	}

	private class_3259(class_9224 info, Path root, @Nullable FileSystem zip) {
		this.info = info;
		this.root = root;
		this.zip = zip;
	}

	/** Opens a zip pack; it stays open until {@link #close}. */
	public static class_3259 zip(class_9224 info, Path file) {
		try {
			FileSystem fs = FileSystems.newFileSystem(file);
			return new class_3259(info, fs.getPath("/"), fs);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public @Nullable class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
		return supplier(root.resolve("assets").resolve(id.method_12836()), id.method_12832().split("/"));
	}

	@Override
	public @Nullable class_7367<InputStream> method_14410(String... segments) {
		return supplier(root, segments);
	}

	private static @Nullable class_7367<InputStream> supplier(Path base, String[] segments) {
		Path file = base;
		for (String segment : segments) {
			// ".." would leave the pack.
			if (segment.isEmpty() || segment.equals("..")) return null;
			file = file.resolve(segment);
		}
		Path found = file;
		return Files.isRegularFile(found) ? () -> Files.newInputStream(found) : null;
	}

	@Override
	public Set<String> method_14406(class_3264 type) {
		Set<String> namespaces = new TreeSet<>();
		try (Stream<Path> dirs = Files.list(root.resolve("assets"))) {
			dirs.filter(Files::isDirectory).map(dir -> dir.getFileName().toString().replace("/", ""))
				.filter(ns -> class_2960.method_43902(ns, "x") != null).forEach(namespaces::add);
		} catch (IOException e) {
			// No assets folder: no namespaces.
		}
		return namespaces;
	}

	@Override
	public void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer) {
		Path base = root.resolve("assets").resolve(namespace);
		Path start = base.resolve(prefix);
		if (!Files.isDirectory(start)) return;
		try (Stream<Path> files = Files.walk(start)) {
			files.filter(Files::isRegularFile).sorted().forEach(file -> {
				// Files whose names are no valid id (upper case, spaces) are left out, as the game does.
				class_2960 id = class_2960.method_43902(namespace, base.relativize(file).toString().replace('\\', '/'));
				if (id != null) consumer.accept(id, () -> Files.newInputStream(file));
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String method_14409() {
		return info.comp_2329();
	}

	@Override
	public class_9224 method_56926() {
		return info;
	}

	@Override
	public void close() {
		try {
			if (zip != null) zip.close();
		} catch (IOException ignored) {
			// Nothing is left to release.
		}
	}

	// DirectoryResourcePack.DirectoryBackedFactory
	public static class class_8619 implements class_3288.class_7680 {
		private final Path root;

		public class_8619(Path root) {
			this.root = root;
		}

		@Override
		public class_3262 open(class_9224 info) {
			return new class_3259(info, root);
		}
	}
}
