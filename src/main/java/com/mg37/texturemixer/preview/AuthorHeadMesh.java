package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.util.Images;
import com.mg37.texturemixer.util.Vertices;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Vector3f;

/**
 * A head model built from a skin.
 *
 * The base layer becomes six flat faces, and every pixel of the outer layer that is opaque enough
 * becomes a small 3D brick laid on its face. Transparent outer pixels are left out.
 */
public final class AuthorHeadMesh {
    /**
     * The texture drawn for the head; build reads its pixels from whatever image it is given.
     */
    public static final class_2960 SKIN = TextureMixer.id("textures/gui/author_skin.png");
    /**
     * Turns texel coordinates into 0..1 UVs: texel 40 becomes 40 / 64 = 0.625.
     */
    private static final float TEX = 64f;          // the skin is always 64x64
    private static final float EDGE_INSET = 0.01f; // keeps edge bricks just inside the face's border
    /**
     * In texels, and only for one-texel quads: texel 40 is sampled from 40.1 to 40.9.
     */
    private static final float UV_INSET = 0.10f;

    /** Each quad is {x, y, z, u, v} for its four corners, then its normal. */
    private final float[] quads;

    /**
     * Number of 23-float records in quads.
     */
    private final int quadCount;

    /**
     * Every list entry must hold at least 23 floats (4 corners of 5, then 3 for the normal); they
     * are packed back to back.
     */
    private AuthorHeadMesh(List<float[]> quads) {
        this.quadCount = quads.size();
        this.quads = new float[quadCount * 23];
        for (int i = 0; i < quadCount; i++) {
            System.arraycopy(quads.get(i), 0, this.quads, i * 23, 23);
        }
    }

    /** Outward direction and the two ways across, per face, in the model's own units. */
    private enum Face {
        /**
         * Each face's 8x8 base square in the skin; build reads the outer layer 32 texels to the
         * right.
         */
        TOP(8, 0), BOTTOM(16, 0), RIGHT(0, 8), FRONT(8, 8), LEFT(16, 8), BACK(24, 8);

        // Where this face starts in the skin's own image, which is always 64x64.
        final int u;
        final int v;

        Face(int u, int v) {
            this.u = u;
            this.v = v;
        }

        /** A point on this face, s and t running 0..8 and d sliding out from the surface. */
        Vector3f pos(float s, float t, float d) {
            // The cube spans -4..4 on every axis, so FRONT pos(0, 0, 0) is (-4, 4, 4) and pos(8,
            // 8, 0) is (4, -4, 4).
            return switch (this) {
                case TOP -> new Vector3f(-4 + s, 4 + d, -4 + t);
                case BOTTOM -> new Vector3f(-4 + s, -4 - d, -4 + t);
                case RIGHT -> new Vector3f(-4 - d, 4 - t, -4 + s);
                case FRONT -> new Vector3f(-4 + s, 4 - t, 4 + d);
                case LEFT -> new Vector3f(4 + d, 4 - t, 4 - s);
                case BACK -> new Vector3f(4 - s, 4 - t, -4 - d);
            };
        }

        /** The direction d, s or t steps in. Only the axis matters, so the corner is dropped. */
        Vector3f axis(float ds, float dt, float dd) {
            // pos is linear in s, t and d, so subtracting the origin leaves the step direction,
            // e.g. FRONT axis(0, 0, 1) is (0, 0, 1).
            return pos(ds, dt, dd).sub(pos(0, 0, 0));
        }
    }

    public static AuthorHeadMesh build(class_1011 skin) {
        List<float[]> out = new ArrayList<>();
        for (Face face : Face.values()) {
            // The face itself, from the base layer's UV.
            quad(out, face.pos(0, 0, 0), face.pos(8, 0, 0), face.pos(8, 8, 0), face.pos(0, 8, 0),
                    face.u, face.v, 8, face.axis(0, 0, 1));

            // The outer layer, read per pixel: every pixel opaque enough becomes a brick.
            int u = face.u + 32;
            // FRONT's base square starts at (8, 8), so its outer pixels are read from (40, 8) to
            // (47, 15).
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // The top byte is alpha, read unsigned; alpha below 0x1a (26 of 255) counts as
                    // transparent.
                    if (Images.argb(skin, u + col, face.v + row) >>> 24 < 0x1a) {
                        continue; // transparent
                    }
                    voxel(out, face, col, row, u + col, face.v + row);
                }
            }
        }
        // Six base quads plus six per kept pixel: with all 384 outer pixels kept that is 2310
        // quads.
        return new AuthorHeadMesh(out);
    }

    /** One outer-layer pixel as a six-sided brick of fixed thickness, centred on the face. */
    private static void voxel(List<float[]> out, Face face, int col, int row, int u, int v) {
        // Interior bricks span exactly [col, col + 1]; edge bricks are pulled in by 0.01, so
        // column 0 spans 0.01..1 and column 7 spans 7..7.99.
        float s0 = col == 0 ? EDGE_INSET : col;
        float s1 = col == 7 ? 8 - EDGE_INSET : col + 1;
        float t0 = row == 0 ? EDGE_INSET : row;
        float t1 = row == 7 ? 8 - EDGE_INSET : row + 1;
        // The brick straddles the surface, half a unit under it and half above, so it is one unit
        // thick.
        float d0 = -0.5f;
        float d1 = 0.5f;

        // negate() changes the vector it is called on, so the opposite sides below negate fresh
        // copies and leave these three untouched.
        Vector3f outward = face.axis(0, 0, 1);
        Vector3f right = face.axis(1, 0, 0);
        Vector3f down = face.axis(0, 1, 0);

        // Every side samples the same single texel; each side lists its corners in the order
        // paired with its normal.
        quad(out, face.pos(s0, t0, d1), face.pos(s1, t0, d1), face.pos(s1, t1, d1), face.pos(s0, t1, d1), u, v, 1, outward);     // outer
        quad(out, face.pos(s0, t0, d0), face.pos(s0, t1, d0), face.pos(s1, t1, d0), face.pos(s1, t0, d0), u, v, 1, new Vector3f(outward).negate()); // inner
        quad(out, face.pos(s0, t0, d0), face.pos(s0, t0, d1), face.pos(s0, t1, d1), face.pos(s0, t1, d0), u, v, 1, new Vector3f(right).negate());   // left
        quad(out, face.pos(s1, t0, d1), face.pos(s1, t0, d0), face.pos(s1, t1, d0), face.pos(s1, t1, d1), u, v, 1, right);         // right
        quad(out, face.pos(s0, t0, d0), face.pos(s1, t0, d0), face.pos(s1, t0, d1), face.pos(s0, t0, d1), u, v, 1, new Vector3f(down).negate());  // top
        quad(out, face.pos(s0, t1, d1), face.pos(s1, t1, d1), face.pos(s1, t1, d0), face.pos(s0, t1, d0), u, v, 1, down);        // bottom
    }

    /** One quad; {@code size} is how many texels it spans. */
    private static void quad(List<float[]> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d,
                             int u, int v, int size, Vector3f normal) {
        // A copy is normalized, so the caller's vector stays as it was.
        Vector3f n = new Vector3f(normal).normalize();
        // Single-texel bricks sample slightly inside their texel so neighbours don't bleed in.
        float inset = size == 1 ? UV_INSET : 0f;
        // A FRONT base face (u 8, v 8, size 8) gets u from 0.125 to 0.25; a brick on texel 40 gets
        // 40.1 / 64 to 40.9 / 64.
        float u0 = (u + inset) / TEX;
        float v0 = (v + inset) / TEX;
        float u1 = (u + size - inset) / TEX;
        float v1 = (v + size - inset) / TEX;
        // Corners a, b, c, d take (u0, v0), (u1, v0), (u1, v1), (u0, v1); this layout is what emit
        // reads back.
        out.add(new float[]{a.x, a.y, a.z, u0, v0, b.x, b.y, b.z, u1, v0, c.x, c.y, c.z, u1, v1,
                d.x, d.y, d.z, u0, v1, n.x, n.y, n.z});
    }

    /** Every quad, in the given pose, at full brightness. */
    public void emit(class_4588 consumer, class_4587.class_4665 pose) {
        for (int q = 0; q < quadCount; q++) {
            // Record start: corner k begins at b + 5k, and the normal sits at b + 20..22.
            int b = q * 23;
            float nx = quads[b + 20], ny = quads[b + 21], nz = quads[b + 22];
            for (int k = 0; k < 4; k++) {
                int i = b + k * 5;
                // Every vertex is passed colour -1 and the same fixed light value.
                Vertices.put(consumer, pose, quads[i], quads[i + 1], quads[i + 2], -1,
                        quads[i + 3], quads[i + 4], class_4608.field_21444, 15728880, nx, ny, nz);
            }
        }
    }
}
