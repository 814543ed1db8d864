/*
 * Offers two folder-backed packs to the repository each time it asks this source: the generated
 * pack under GeneratedPack.root() and the preview pack under PreviewPack.root(). A single helper
 * builds both from an id, title, description and folder, and they share one source label and one
 * selection setting. Each registration has its own try block, so a failure is logged and the other
 * pack is still offered.
 */
package com.mg37.texturemixer.pack;

import com.mg37.texturemixer.TextureMixer;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3281;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_7699;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

/** Supplies the generated and preview packs to the pack repository. */
public final class GeneratedPackSource implements class_3285 {
	/**
	 * Built once and shared, so both packs get the same display name formatting.
	 */
	private static final class_5352 SOURCE = class_5352.method_45281(
		name -> class_2561.method_43469("pack.nameAndSource", name, class_2561.method_43471("texturemixer.pack.source"))
			.method_27692(class_124.field_1080), true);

	/**
	 * Shared by both packs, so they behave alike in pack selection.
	 */
	private static final class_9225 SELECTION = new class_9225(
		true, class_3288.class_3289.field_14280, true);

	@Override
	public void method_14453(Consumer<class_3288> consumer) {
		try {
			// Creates the folder and writes pack.mcmeta before the pack is built; if this throws,
			// the generated pack is not offered this time.
			GeneratedPack.ensureBase();
			consumer.accept(pack(GeneratedPack.PACK_ID,
				class_2561.method_43471("texturemixer.pack.title"),
				class_2561.method_43471("texturemixer.pack.description"),
				GeneratedPack.root()));
		} catch (Exception e) {
			TextureMixer.LOGGER.error("Could not register the generated resource pack", e);
		}
		try {
			// This id must match the literal that PackRepositoryMixin orders after the generated
			// pack and that GeneratedPack.isOurs checks.
			consumer.accept(pack("texturemixer:preview",
				class_2561.method_43471("texturemixer.pack.preview_title"),
				class_2561.method_43471("texturemixer.pack.preview_description"),
				PreviewPack.root()));
		} catch (Exception e) {
			TextureMixer.LOGGER.error("Could not register the preview resource pack", e);
		}
	}

	private static class_3288 pack(String id, class_2561 title, class_2561 description, Path root) {
		final class_9224 location = new class_9224(id, title, SOURCE, Optional.empty());
		final class_3288.class_7679 metadata =
			new class_3288.class_7679(description, class_3281.field_14224, class_7699.method_45397(), List.of());
		// Resources are read from the root folder, so the files GeneratedPack.sync writes there
		// are what this pack serves.
		return new class_3288(location, new class_3259.class_8619(root), metadata, SELECTION);
	}
}
