package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.compat.EntityRot;
import com.mg37.texturemixer.compat.Joml;
import com.mg37.texturemixer.compat.Lights;
import com.mg37.texturemixer.compat.Walk;
import com.mg37.texturemixer.preview.ModelFit;
import com.mg37.texturemixer.preview.PreviewClock;
import com.mg37.texturemixer.preview.PreviewEntities;
import com.mg37.texturemixer.preview.PreviewRenderers;
import com.mg37.texturemixer.preview.PreviewTextures;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.variant.VariantEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1439;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_8080;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Draws a live mob in the variant preview pane. */
public final class MobPreview {
    /** View angles, changed by mouse drag. */
    private float yaw = 30.0F;
    private float pitch = 15.0F;
    /** Hit box of the adult/baby toggle; empty when no toggle is shown. */
    private PickerTab.Box toggle = new PickerTab.Box(0, 0, 0, 0);

    /** Drag rotates the view; pitch is clamped. */
    public void drag(double dx, double dy) {
        // Horizontal drag turns 1.5 degrees per pixel. Vertical drag moves pitch 1 degree per
        // pixel, kept within -30 to 50.
        yaw = class_3532.method_15393(yaw + (float) dx * 1.5F);
        pitch = class_3532.method_15363(pitch + (float) dy, -30.0F, 50.0F);
    }

    /** Last draw tick per entity, used to replay walk steps for the elapsed ticks. */
    private final Map<class_1297, Integer> walkTicks = new WeakHashMap<>();

    /** Walk state not tied to an entity, with the tick it was last advanced to. */
    private final class_8080 statelessWalk = new class_8080();
    /**
     * A value of -1 means the shared walk was never advanced, so its first advance steps zero
     * times.
     */
    private int statelessTick = -1;

    /** Drops cached preview entities, fits and walk ticks. */
    public void close() {
        PreviewEntities.clear();
        fits.clear();
        walkTicks.clear();
    }

    /** Forgets measured fits so they are measured again. */
    public void clearFits() {
        fits.clear();
    }

    /** Switches between adult and baby view when the toggle is clicked. */
    public boolean click(double x, double y) {
        if (toggle.contains(x, y)) {
            babyView = !babyView;
            return true;
        }
        return false;
    }

    /** Texture remap, cached per remap key. */
    @Nullable
    private String remapKey;
    private Map<class_2960, class_2960> remap = Map.of();
    /** Whether the baby form is shown for mobs that can be babies. */
    private boolean babyView;
    private static final float WALK_SPEED = 0.45F;
    private static final float PADDING = 0.12F;
    /** Measured extents, centre and draw scale per entity type, age and renderer. */
    private final Map<String, ModelFit> fits = new HashMap<>();

    /** Draws the live mob; returns false when nothing was drawn. */
    public boolean render(class_332 graphics, VariantEntry entry, boolean baby,
            @Nullable class_897<?, ?> renderer, String remapKey,
            Supplier<Map<class_2960, class_2960>> remap,
            PickerTab.Box box, int mouseX, int mouseY) {
        // Cleared first, so a frame that draws no toggle leaves none to click.
        toggle = new PickerTab.Box(0, 0, 0, 0);
        if (entry.entityType() == null) return false;
        class_310 mc = class_310.method_1551();
        int ticks = PreviewClock.ticks();
        float partialTick = PreviewClock.partialTick();

        boolean canBeBaby = PreviewEntities.canBeBaby(entry);
        // A forced baby always wins. Otherwise the toggle applies only to mobs that can be babies,
        // and babyView carries over between entries.
        boolean showBaby = baby || canBeBaby && babyView;
        class_1297 raw = PreviewEntities.get(entry, showBaby);
        if (raw == null) {
            // Returning false lets the caller draw something else. While waiting for a level, the
            // empty pane still counts as drawn.
            if (!PreviewEntities.isWaitingForLevel()) return false;
            // Empty pane while the entity can't be created yet.
            graphics.method_25294(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), Theme.PANE);
            Theme.outline(graphics, box.x(), box.y(), box.width(), box.height(), Theme.EDGE);
            return true;
        }
        PreviewEntities.placeNearPlayer(raw);
        // Tick age follows the preview clock.
        raw.field_6012 = ticks;
        if (raw instanceof class_1309 living) {
            advanceWalk(living, ticks);
            // Set after the walk step, so whatever the step changed is back at 180 on every frame.
            living.field_6283 = 180.0F;
            living.field_6220 = 180.0F;
            living.field_6241 = 180.0F;
            living.field_6259 = 180.0F;
        }
        // Fixed facing; the view rotation is applied to the pose stack.
        EntityRot.setYRot(raw, 180.0F);
        raw.field_5982 = 180.0F;
        EntityRot.setXRot(raw, 0.0F);
        raw.field_6004 = 0.0F;
        float dim = raw.method_17682();

        // remapKey must not be null. The initial null field means the first call always fetches.
        // Later calls fetch only when the key changes.
        if (!remapKey.equals(this.remapKey)) {
            this.remapKey = remapKey;
            this.remap = remap.get();
            // Load the remap targets before they are drawn.
            for (class_2960 target : this.remap.values()) mc.method_1531().method_4619(target);
        }

        // The key includes the renderer's identity, so two renderers for the same type and age
        // keep separate fits. A null renderer hashes as 0.
        ModelFit fit = fits.computeIfAbsent(
                entry.entityType() + "|" + showBaby + "|" + System.identityHashCode(renderer),
                k -> new ModelFit());
        float scale;
        Vector3f bodyTranslation;
        if (fit.measured()) {
            // These floors keep a flat or empty measurement from producing a huge scale or a
            // division by zero.
            float height = Math.max(0.2F, fit.maxY() - fit.minY());
            float depth = Math.max(0.15F, fit.radius());
            // Pitch below 20 degrees is treated as 20 for the fit.
            float heightPitch = Math.max(Math.abs(pitch), 20.0F) * (float) (Math.PI / 180.0);
            float renderedHeight = height * class_3532.method_15362(heightPitch) + 2.0F * depth * class_3532.method_15374(heightPitch);
            float renderedWidth = 2.0F * depth;
            // With PADDING 0.12, a 200x150 box leaves 152x114 for the model.
            float availableWidth = box.width() * (1.0F - 2.0F * PADDING);
            float availableHeight = box.height() * (1.0F - 2.0F * PADDING);
            // The scale never goes below 2, however large the model is.
            float target = Math.max(2.0F, Math.min(
                    availableWidth / renderedWidth,
                    availableHeight / renderedHeight));
            // Shrink smoothly towards the target, but never grow past the current scale.
            fit.displayScale = fit.displayScale <= 0.0F
                    ? target
                    : Math.min(fit.displayScale,
                            class_3532.method_16439(0.15F, fit.displayScale, target));
            // Minus the vertical midpoint, so the model's middle sits at the box centre.
            float restingOffset = -(fit.minY() + fit.maxY()) / 2.0F;
            // NaN marks a centre that was never set, and the first value is used as is.
            fit.displayCenter = Float.isNaN(fit.displayCenter) ? restingOffset
                    : class_3532.method_16439(0.15F, fit.displayCenter, restingOffset);
            scale = fit.displayScale;
            bodyTranslation = new Vector3f(0.0F, fit.displayCenter, 0.0F);
        } else {
            // Until a fit is measured, draw tiny and centre on the bounding height.
            scale = 0.01F;
            bodyTranslation = new Vector3f(0.0F, -Math.max(0.3F, dim) / 2.0F, 0.0F);
        }

        // Flip upright, then pitch, then yaw.
        Quaternionf turnBack = new Quaternionf().rotateX(pitch * (float) (Math.PI / 180.0));
        // turnBack is also passed on its own, so the dispatcher gets only the pitch part.
        Quaternionf orientation = new Quaternionf()
                .rotateZ((float) Math.PI)
                .mul(turnBack)
                .rotateY(yaw * (float) (Math.PI / 180.0));

        // Background first, entity next, outline last, so the outline stays on top of the model.
        graphics.method_25294(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), Theme.PANE);
        renderEntity(graphics, raw, renderer, partialTick, box, scale, orientation, turnBack, bodyTranslation, fit);
        Theme.outline(graphics, box.x(), box.y(), box.width(), box.height(), Theme.EDGE);

        // The toggle is hidden when the caller forces the baby form, since it would have no
        // effect.
        if (canBeBaby && !baby) {
            class_2561 label = class_2561.method_43471(babyView
                    ? "texturemixer.preview.show_adult"
                    : "texturemixer.preview.show_baby");
            int labelWidth = mc.field_1772.method_27525(label);
            // Adds 5 pixels each side of the label, matching the text drawn at x + 5.
            int toggleWidth = labelWidth + 10;
            toggle = new PickerTab.Box(box.x() + box.width() - toggleWidth - 4, box.y() + 4, toggleWidth, 13);
            boolean hovered = toggle.contains(mouseX, mouseY);
            Draw.sprite(graphics, Ids.of("minecraft", hovered
                            ? "widget/button_highlighted"
                            : "widget/button"),
                    toggle.x(), toggle.y(), toggleWidth, 13);
            graphics.method_51439(mc.field_1772, label, toggle.x() + 5, toggle.y() + 3,
                    babyView ? Theme.YELLOW : -1, true);
        } else {
            // The old box is replaced, so the toggle from an earlier entry no longer matches
            // clicks.
            toggle = new PickerTab.Box(0, 0, 0, 0);
        }
        return true;
    }

    private void renderEntity(class_332 graphics, class_1297 entity, @Nullable class_897<?, ?> renderer, float partialTick,
            PickerTab.Box box, float scale, Quaternionf orientation, Quaternionf cameraRotation,
            Vector3f translation, ModelFit fit) {
        class_310 mc = class_310.method_1551();
        class_898 dispatcher = mc.method_1561();
        graphics.method_44379(box.x() + 1, box.y() + 1, box.x() + box.width() - 1, box.y() + box.height() - 1);
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        // This push is always matched by the pop in the finally block.
        pose.method_46416(box.x() + box.width() / 2.0F, box.y() + box.height() / 2.0F, 150.0F);
        pose.method_22905(scale, scale, -scale);
        pose.method_22907(Joml.toGame(orientation));
        pose.method_46416(translation.x, translation.y, translation.z);
        // Iron golems sway while walking; apply the same sway here.
        if (entity instanceof class_1439 golem && Walk.speed(golem, partialTick) >= 0.01F) {
            float pos = Walk.position(golem, partialTick);
            // For non-negative pos this is a wave in [-1, 1] with period 13. At pos 0 it is
            // -0.846, at pos 6.5 it is 0.846. The sway therefore stays within ±6.5 degrees.
            float swing = (Math.abs((pos + 6.0F) % 13.0F - 6.5F) - 3.25F) / 3.25F;
            pose.method_22907(class_7833.field_40718.rotationDegrees(6.5F * -swing));
        }
        // Maps drawn vertices back to entity space for measuring.
        Matrix4f toEntity = Joml.fromGame(pose.method_23760().method_23761()).invert();
        // Frozen fits draw straight to the real buffers with no measuring.
        boolean measure = !fit.frozen();
        // Give the dispatcher a far-away camera when it has none.
        if (dispatcher.field_4686 == null) {
            dispatcher.method_3941(entity.method_37908(), new FarCamera(), null);
        }
        Lights.entityInInventory();
        // conjugate(dest) writes into a new quaternion, leaving the caller's turnBack unchanged.
        dispatcher.method_24196(Joml.toGame(cameraRotation.conjugate(new Quaternionf())));
        dispatcher.method_3948(false);
        PreviewTextures.begin(this.remap);
        if (renderer != null) {
            PreviewRenderers.begin(entity.method_5864(), renderer);
        }
        try {
            graphics.method_64039(source -> dispatcher.method_62424(entity, 0.0, 0.0, 0.0,
                    partialTick, pose, measure ? new MeasuringBuffers(source, toEntity, fit) : source,
                    15728880));
            // A sample is ended only after a draw completes. A throwing draw leaves it open.
            if (measure) fit.endSample();
        } catch (RuntimeException exception) {
            // Remember broken renderers so they are not retried.
            PreviewEntities.markBroken(entity.method_5864(), exception);
        } finally {
            PreviewTextures.end();
            PreviewRenderers.end();
            dispatcher.method_3948(true);
            pose.method_22909();
            class_308.method_24211();
            graphics.method_44380();
        }
    }

    /** Camera placed far above the world, used when the dispatcher has none. */
    private static final class FarCamera extends class_4184 {
        FarCamera() {
            method_19322(new class_243(0.0, 100000.0, 0.0));
        }
    }

    /** Wraps every buffer in a consumer that measures the model's extents. */
    private record MeasuringBuffers(class_4597 delegate, Matrix4f toEntity, ModelFit fit)
            implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 renderType) {
            // A new consumer is made for each buffer request. All of them share one matrix and one
            // fit.
            return new MeasuringConsumer(delegate.getBuffer(renderType), toEntity, fit);
        }
    }

    /** Steps the mob's walk once per tick elapsed since its last draw, at most 40. */
    private void advanceWalk(class_1309 mob, int ticks) {
        // put returns the previous tick. An entity seen for the first time steps zero times.
        Integer last = walkTicks.put(mob, ticks);
        // The cap of 40 bounds the work after a long pause. A clock that went back gives a
        // negative count, and nothing steps.
        int elapsed = last == null ? 0 : Math.min(40, ticks - last);
        for (int i = 0; i < elapsed; i++) Walk.step(mob, WALK_SPEED);
    }

    /** Steps the shared walk state once per tick elapsed since its last advance, at most 40. */
    private void advanceStatelessWalk(int ticks) {
        // Same rules as advanceWalk: no steps on first use, at most 40, none when the clock went
        // back.
        int elapsed = statelessTick < 0 ? 0 : Math.min(40, ticks - statelessTick);
        statelessTick = ticks;
        for (int i = 0; i < elapsed; i++) statelessWalk.method_48568(WALK_SPEED, 0.4F, 1.0F);
    }

}
