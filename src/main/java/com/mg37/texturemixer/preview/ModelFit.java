package com.mg37.texturemixer.preview;

/**
 * The measured extents of a previewed mob in entity space, gathered over several draws so a
 * walking or swaying model fits in every pose, plus the scale and centre the pane eases towards.
 */
public final class ModelFit {
    /**
     * Draws measured before the fit freezes: a second at 60 frames per second, about one walk
     * cycle at the preview's walk speed, so swinging legs and swaying bodies have reached their
     * widest poses by then.
     */
    private static final int SAMPLES = 60;

    /** The scale the pane draws at; 0 until the first measured draw sets it. */
    public float displayScale;
    /** The vertical offset the pane draws at; NaN until the first measured draw sets it. */
    public float displayCenter = Float.NaN;

    private float minY = Float.POSITIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;
    private float radius;
    /** The open sample: points of the draw in progress, merged by endSample. */
    private float sampleMinY = Float.POSITIVE_INFINITY;
    private float sampleMaxY = Float.NEGATIVE_INFINITY;
    private float sampleRadius;
    private boolean sampleHasPoints;
    private int samples;

    public ModelFit() {
    }

    /** True once a draw with at least one vertex has completed. */
    public boolean measured() {
        return samples > 0;
    }

    /** True once enough draws were measured; later draws are not measured. */
    public boolean frozen() {
        return samples >= SAMPLES;
    }

    /** Merges the open sample into the extents, which only grow. A draw that drew nothing is not counted. */
    public void endSample() {
        if (!sampleHasPoints) {
            return;
        }
        minY = Math.min(minY, sampleMinY);
        maxY = Math.max(maxY, sampleMaxY);
        radius = Math.max(radius, sampleRadius);
        sampleMinY = Float.POSITIVE_INFINITY;
        sampleMaxY = Float.NEGATIVE_INFINITY;
        sampleRadius = 0.0F;
        sampleHasPoints = false;
        samples++;
    }

    public float minY() {
        return minY;
    }

    public float maxY() {
        return maxY;
    }

    /** The largest horizontal distance from the entity's vertical axis, so any yaw fits. */
    public float radius() {
        return radius;
    }

    /** Adds one drawn vertex, in entity space, to the open sample. */
    public void add(float x, float y, float z) {
        // Non-finite points, e.g. from a degenerate pose, would poison the extents for good.
        if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
            return;
        }
        sampleMinY = Math.min(sampleMinY, y);
        sampleMaxY = Math.max(sampleMaxY, y);
        sampleRadius = Math.max(sampleRadius, (float) Math.sqrt(x * x + z * z));
        sampleHasPoints = true;
    }
}
