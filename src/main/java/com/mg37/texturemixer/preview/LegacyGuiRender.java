/*
 * Draws a model preview or the author head into a GUI box through the graphics' buffer source.
 * Each public entry point opens a pose with begin, adds its own rotations, submits vertices inside
 * a draw callback, then calls end, which pops that pose and resets the lighting, so begin and end
 * must stay paired. Model quads are sent in two passes, opaque then translucent, each quad's
 * render type chosen by its translucency and culling flags.
 */
package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.compat.Lights;
import com.mg37.texturemixer.util.Vertices;

import java.util.function.Consumer;

import net.minecraft.class_1921;
import net.minecraft.class_308;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

/** Drawing a {@link ModelPreviewRenderState} or the author head straight through the GUI's buffers. */
public final class LegacyGuiRender {
    private LegacyGuiRender() {
    }

    /** The model, turned by its pitch, yaw and roll, drawn opaque first and translucent second. */
    public static void model(class_332 graphics, ModelPreviewRenderState state) {
        class_4587 poseStack = begin(graphics, state.x0(), state.y0(), state.x1(), state.y1(), state.scale());
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(state.pitch()));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(state.yaw()));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(state.roll()));
        // Taken once after all three rotations, so both passes share the same pose.
        class_4587.class_4665 pose = poseStack.method_23760();
        // Opaque quads go first so translucent ones are blended over what is already drawn.
        for (boolean translucent : new boolean[]{false, true}) {
            draw(graphics, buffers -> pass(buffers, state, pose, translucent));
        }
        end(graphics);
    }

    private static void pass(class_4597 buffers, ModelPreviewRenderState state, class_4587.class_4665 pose, boolean translucent) {
        for (ModelPreviewRenderState.RenderQuad quad : state.quads()) {
            // Each pass keeps only its own kind, so every quad is drawn exactly once across the
            // two passes.
            if (quad.translucent() != translucent) {
                continue;
            }
            // Two flags give four render types: translucency picks the pair, and culling picks
            // which one of that pair.
            class_4588 consumer = buffers.getBuffer(translucent
                    ? (quad.cull()
                    ? class_1921.method_29379(quad.texture())
                    : class_1921.method_23580(quad.texture()))
                    : (quad.cull()
                    ? class_1921.method_23576(quad.texture())
                    : class_1921.method_23578(quad.texture())));
            // Positions hold three floats per corner and uvs two, so corner 2 reads positions 6 to
            // 8 and uvs 4 to 5.
            for (int i = 0; i < 4; i++) {
                Vertices.put(consumer, pose,
                        quad.positions()[i * 3], quad.positions()[i * 3 + 1], quad.positions()[i * 3 + 2],
                        quad.color(), quad.uvs()[i * 2], quad.uvs()[i * 2 + 1],
                        class_4608.field_21444, 15728880,
                        quad.normal().x, quad.normal().y, quad.normal().z);
            }
        }
    }

    private static void draw(class_332 graphics, Consumer<class_4597> body) {
        graphics.method_64039(body);
    }

    /** Drawing the author head mesh, lifted and turned by the state. */
    public static void head(class_332 graphics, AuthorHeadRenderState state) {
        class_4587 poseStack = begin(graphics, state.x0(), state.y0(), state.x1(), state.y1(), state.scale());
        // The lift comes before pitch and yaw, so the head moves straight up or down in the scaled
        // box rather than along its turned axes.
        poseStack.method_46416(0, state.lift(), 0);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(state.pitch()));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(state.yaw()));
        draw(graphics, buffers -> state.mesh().emit(
                buffers.getBuffer(class_1921.method_23578(AuthorHeadMesh.SKIN)),
                poseStack.method_23760()));
        end(graphics);
    }

    // A pose centred on the box, scaled and flipped to face the viewer, with inventory lighting.
    private static class_4587 begin(class_332 graphics, int x0, int y0, int x1, int y1, float scale) {
        graphics.method_51452();
        class_4587 poseStack = graphics.method_51448();
        poseStack.method_22903();
        // Centres on the box; a box from 10 to 50 puts the origin at 30.
        poseStack.method_46416((x0 + x1) / 2f, (y0 + y1) / 2f, 150f);
        poseStack.method_22905(scale, scale, -scale);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(180f));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
        Lights.entityInInventory();
        return poseStack;
    }

    private static void end(class_332 graphics) {
        // Pops the pose begin pushed onto the GUI's shared stack.
        graphics.method_51448().method_22909();
        class_308.method_24211();
    }
}
