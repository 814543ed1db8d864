package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.preview.AuthorHeadMesh;
import com.mg37.texturemixer.preview.AuthorHeadRenderState;
import com.mg37.texturemixer.preview.LegacyGuiRender;

import java.io.InputStream;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1011;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * The author button: a spinning head built from the author skin texture.
 *
 * <p>Hovering the head ends the spin and turns it toward the cursor; released, it spins
 * again. Clicking hops the model and plays a randomly pitched orb sound.
 */
public final class AuthorHead {

    /** Free spin, degrees per second. */
    private static final float SPIN_DEGREES_PER_SECOND = 40.0F;

    /** Default forward tilt, in degrees. */
    private static final float TILT = 18.0F;

    private static final long HOP_MILLIS = 380;
    private static final float HOP_HEIGHT = 3.0F;

    /**
     * Shared by all heads and built once; meshFailed stops a bad skin being retried and logged
     * every frame.
     */
    private static @Nullable AuthorHeadMesh mesh;
    private static boolean meshFailed;

    private float yaw = -30.0F;
    private float pitch = TILT;
    private long lastFrame = class_156.method_658();
    /**
     * -1 means no hop is running.
     */
    private long hopStart = -1;

    private int x;
    private int y;
    private int size;

    /** Lays the head out inside (x, y, size x size). */
    public void setBounds(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.size && mouseY >= this.y && mouseY < this.y + this.size;
    }

    /** Animates the spin, follows the cursor on hover, and renders the head with its name below. */
    public void render(class_332 graphics, class_327 font, int mouseX, int mouseY) {
        long now = class_156.method_658();
        // A 2 s stall then advances the spin 4 degrees, not 80.
        float seconds = Math.min(0.1F, (now - this.lastFrame) / 1000.0F); // cap after a hitch
        this.lastFrame = now;
        boolean hovered = isMouseOver(mouseX, mouseY);

        if (hovered) {
            // Turn toward the cursor, easing in.
            float ease = Math.min(1.0F, seconds * 10.0F);
            // ease = min(1, seconds * 10): at 60 fps each frame closes about a sixth of the gap.
            this.yaw += class_3532.method_15393(0.0F - this.yaw) * ease;
            // Cursor 10 px below the centre gives aim 15, so the pitch target is 21; aim is
            // clamped to ±25.
            float aim = class_3532.method_15363((mouseY - (this.y + this.size / 2.0F)) * 1.5F, -25.0F, 25.0F);
            this.pitch = this.pitch + ((aim + 6.0F) - this.pitch) * ease;
        } else {
            this.yaw = class_3532.method_15393(this.yaw + SPIN_DEGREES_PER_SECOND * seconds);
            this.pitch = this.pitch + (TILT - this.pitch) * Math.min(1.0F, seconds * 4.0F);
        }

        float hop = 0.0F;
        if (this.hopStart >= 0) {
            float t = (now - this.hopStart) / (float) HOP_MILLIS;
            // t reaches 1 after HOP_MILLIS and clears hopStart; a click mid-hop restarts it from
            // 0.
            if (t >= 1.0F) this.hopStart = -1;
            else hop = class_3532.method_15374(t * (float) Math.PI) * HOP_HEIGHT;
        }

        AuthorHeadMesh head = mesh();
        if (head != null) {
            // A 29 px box gives scale 2.
            float scale = this.size / 14.5F;
            AuthorHeadRenderState state = new AuthorHeadRenderState(
                    head, this.yaw, this.pitch, hop, this.x, this.y, this.x + this.size, this.y + this.size, scale);
            LegacyGuiRender.head(graphics, state);
        }

        String signature = "by PixelSmith"; // literal: the credit, not UI chrome
        // Centres the credit; one wider than size starts left of x.
        int textX = this.x + (this.size - font.method_1727(signature)) / 2;
        graphics.method_51433(
                font, signature, textX, this.y + this.size - 4, hovered ? 0xFFFFFFFF : Theme.SECONDARY, true);
    }

    /** Hops the head and plays a randomly pitched orb sound when clicked; returns whether it was on the head. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) return false;

        this.hopStart = class_156.method_658();
        class_310 minecraft = class_310.method_1551();
        float pitch = 0.9F + ThreadLocalRandom.current().nextFloat() * 0.4F;
        minecraft.method_1483().method_4873(class_1109.method_4757(class_3417.field_15197, pitch, 0.6F));
        return true;
    }

    private static @Nullable AuthorHeadMesh mesh() {
        if (mesh == null && !meshFailed) {
            class_310 minecraft = class_310.method_1551();
            Optional<class_3298> found =
                    Resources.get(minecraft.method_1478(), AuthorHeadMesh.SKIN);
            // A missing skin makes orElseThrow throw into the catch below; stream and image are
            // closed either way.
            try (InputStream stream = found.orElseThrow().method_14482();
                    class_1011 skin = class_1011.method_4309(stream)) {
                // Any size other than 64x64 counts as a failure and is never retried.
                if (skin.method_4307() != 64 || skin.method_4323() != 64) {
                    throw new IllegalStateException(
                            "author_skin.png must be 64x64, got "
                                    + skin.method_4307()
                                    + "x"
                                    + skin.method_4323());
                }

                mesh = AuthorHeadMesh.build(skin);
                minecraft.method_1531().method_4619(AuthorHeadMesh.SKIN);
            } catch (Exception exception) {
                // Stays set, so render only skips the model; the credit still draws.
                meshFailed = true;
                TextureMixer.LOGGER.warn("Could not build the author head", exception);
            }
        }

        return mesh;
    }
}
