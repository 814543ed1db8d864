package com.mg37.texturemixer.compat;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Hands JOML values between the mod and the game, which shares the JOML types the mod is built with. */
public final class Joml {
    private Joml() {}

    /** The rotation as the game takes it; the same object, since the game uses the same JOML type. */
    public static Quaternionf toGame(Quaternionf rotation) {
        return rotation;
    }

    /**
     * A copy of the game's matrix. Callers change the result in place (invert), and the game's
     * matrix is the live pose that draws next, so it must not be handed out itself.
     */
    public static Matrix4f fromGame(Matrix4f matrix) {
        return new Matrix4f(matrix);
    }
}
