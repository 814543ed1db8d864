// Stand-in for Minecraft's VertexConsumer (class_4588): one vertex is begun by method_22912 and its
// attributes follow; the defaults spread packed values and apply a pose.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
	class_4588 method_22912(float x, float y, float z);

	class_4588 method_1336(int red, int green, int blue, int alpha);

	class_4588 method_22913(float u, float v);

	class_4588 method_60796(int u, int v);

	class_4588 method_22921(int u, int v);

	class_4588 method_22914(float x, float y, float z);

	default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
		Vector3f p = pose.method_23761().transformPosition(x, y, z, new Vector3f());
		return method_22912(p.x, p.y, p.z);
	}

	default class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
		Vector3f n = pose.method_23762().transform(x, y, z, new Vector3f());
		return method_22914(n.x, n.y, n.z);
	}

	/** Colour as 0xAARRGGBB. */
	default class_4588 method_39415(int argb) {
		return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
	}

	default class_4588 method_22922(int uv) {
		return method_60796(uv & 0xFFFF, uv >> 16 & 0xFFFF);
	}

	default class_4588 method_60803(int uv) {
		return method_22921(uv & 0xFFFF, uv >> 16 & 0xFFFF);
	}
}
