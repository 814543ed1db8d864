package com.mg37.texturemixer.mixin;

import com.google.common.collect.ImmutableList;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.pack.GeneratedPackSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1065;
import net.minecraft.class_3283;
import net.minecraft.class_3285;
import net.minecraft.class_3288;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Adds the generated pack source to repositories that scan a pack folder, and
// keeps our packs at the end of the selected list so they take priority.
@Mixin(class_3283.class)
public abstract class PackRepositoryMixin {
	@Shadow @Final @Mutable private Set<class_3285> field_14227;
	@Shadow private List<class_3288> field_14225;

	@Inject(method = "<init>", at = @At("RETURN"))
	private void texturemixer$addGeneratedPack(class_3285[] repositorySources, CallbackInfo ci) {
		// Only repositories with a class_1065 source get the generated source; others are left as
		// they were.
		boolean client = false;
		for (class_3285 source : field_14227) {
			if (source instanceof class_1065) {
				client = true;
				break;
			}
		}
		if (client) {
			// Can be immutable, so copy then add.
			Set<class_3285> copy = new LinkedHashSet<>(field_14227);
			// LinkedHashSet keeps the existing source order and puts ours last.
			copy.add(new GeneratedPackSource());
			field_14227 = copy;
		}
	}

	/**
	 * Runs after method_29208 builds its list. A changed order is returned as an immutable copy.
	 */
	@Inject(method = "method_29208", at = @At("RETURN"), cancellable = true)
	private void texturemixer$keepOnTop(Collection<String> ids, CallbackInfoReturnable<List<class_3288>> cir) {
		final List<class_3288> reordered = texturemixer$moveToTop(cir.getReturnValue());
		// Null means the order was already right, so the original result stays.
		if (reordered != null) {
			cir.setReturnValue(ImmutableList.copyOf(reordered));
		}
	}

	// Adding a pack appends it to field_14225, so reorder again afterwards.
	@Inject(method = "method_49427", at = @At("RETURN"))
	private void texturemixer$keepOnTopAfterAdd(String id, CallbackInfoReturnable<Boolean> cir) {
		// Here field_14225 itself is reassigned, with the mutable copy.
		final List<class_3288> reordered = texturemixer$moveToTop(field_14225);
		if (reordered != null) {
			field_14225 = reordered;
		}
	}

	/** @return the reordered list, or null if it was already in order */
	@Unique private static List<class_3288> texturemixer$moveToTop(List<class_3288> packs) {
		// For example, [a, generated, b, mod1, preview] becomes [a, b, generated, preview, mod1].
		// Other packs keep their relative order.
		final List<class_3288> copy = new ArrayList<>(packs.size());
		// Later packs take priority, so ours go last: the generated pack, then the
		// preview pack, then the packs the mod generated.
		List<class_3288> moreMcmeta = new ArrayList<>(1);
		class_3288 generated = null;
		class_3288 preview = null;
		for (class_3288 pack : packs) {
			if (GeneratedPack.PACK_ID.equals(pack.method_14463())) {
				generated = pack;
			} else if ("texturemixer:preview".equals(pack.method_14463())) {
				preview = pack;
			} else if (ConflictScanner.isGeneratedByMod(pack.method_14463())) {
				moreMcmeta.add(pack);
			} else {
				copy.add(pack);
			}
		}
		if (generated != null) {
			copy.add(generated);
		}
		if (preview != null) {
			copy.add(preview);
		}
		copy.addAll(moreMcmeta);
		// Returns null when nothing moved, so callers can skip replacing the list.
		return copy.equals(packs) ? null : copy;
	}
}
