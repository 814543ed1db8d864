// Stand-in for Fabric Loader's game class loader: defines the game's and the mods' classes (the
// class path's folders and <gameDir>/mods/*.jar) after Mixin's transformer has run over them; the
// libraries, Mixin and the loader itself come from the parent loader.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.TreeSet;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends URLClassLoader {
	static {
		registerAsParallelCapable();
	}

	private static final String MIXIN_MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

	private IMixinTransformer transformer;

	GameClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	void setTransformer(IMixinTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				// The loader's own classes stay with the parent, so the game sees the one loader state.
				URL url = name.startsWith("net.fabricmc.loader.") ? null : findResource(name.replace('.', '/') + ".class");
				if (url == null) return super.loadClass(name, resolve);
				byte[] bytes;
				try (InputStream in = url.openStream()) {
					bytes = in.readAllBytes();
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
				byte[] transformed = transformer.transformClassBytes(name, name, bytes);
				if (transformed != bytes) logMixins(name, transformed);
				c = defineClass(name, transformed, 0, transformed.length);
			}
			if (resolve) resolveClass(c);
			return c;
		}
	}

	/** Logs each mixin applied to the class, as Mixin marks the members it merges. */
	private static void logMixins(String name, byte[] bytes) {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
		Set<Object> mixins = new TreeSet<>();
		for (MethodNode method : node.methods) {
			if (method.visibleAnnotations == null) continue;
			for (AnnotationNode annotation : method.visibleAnnotations) {
				if (annotation.desc.equals(MIXIN_MERGED)) mixins.add(annotation.values.get(annotation.values.indexOf("mixin") + 1));
			}
		}
		for (Object mixin : mixins) Launcher.LOGGER.info("Applied mixin {} to {}", mixin, name);
	}
}
