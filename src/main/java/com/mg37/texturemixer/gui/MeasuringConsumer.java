package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.preview.ModelFit;

import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Passes every vertex on to the real consumer, so the mob still draws, and adds each drawn position,
 * mapped back to entity space, to the fit.
 */
final class MeasuringConsumer implements class_4588 {
    private final class_4588 delegate;
    /** Shared with the other consumers of the same draw; only read here. */
    private final Matrix4f toEntity;
    private final ModelFit fit;
    private final Vector3f point = new Vector3f();

    MeasuringConsumer(class_4588 delegate, Matrix4f toEntity, ModelFit fit) {
        this.delegate = delegate;
        this.toEntity = toEntity;
        this.fit = fit;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // Positions arrive already posed, so the inverse pose brings them back to entity space.
        toEntity.transformPosition(x, y, z, point);
        fit.add(point.x, point.y, point.z);
        delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        delegate.method_1336(red, green, blue, alpha);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        delegate.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        delegate.method_60796(u, v);
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        delegate.method_22921(u, v);
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        delegate.method_22914(x, y, z);
        return this;
    }
}
