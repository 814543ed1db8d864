// Stand-in for Minecraft's ModelPart (class_630): cuboids and named children (read by the mod's accessor), placed by
// the part's pivot; each cuboid draws its six faces into a vertex consumer.
package net.minecraft;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public final class class_630 {
	private final List<class_630.class_628> field_3663;
	private final Map<String, class_630> field_3661;
	private final float pivotX, pivotY, pivotZ;

	public class_630(List<class_630.class_628> cuboids, Map<String, class_630> children, float pivotX, float pivotY, float pivotZ) {
		this.field_3663 = cuboids;
		this.field_3661 = children;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.pivotZ = pivotZ;
	}

	/** Moves the pose to the part's pivot, in pixels (16 to a block); the stand-in's parts are not turned. */
	public void method_22703(class_4587 matrices) {
		matrices.method_46416(pivotX / 16, pivotY / 16, pivotZ / 16);
	}

	// ModelPart.Cuboid: a box of six faces, each four corners with their place on the texture sheet.
	public static class class_628 {
		/**
		 * Per face (down, up, north, south, west, east) its four corners top-left, bottom-left, bottom-right,
		 * top-right as seen from outside, each as x, y, z picks: 0 the box's low side, 1 its high side.
		 */
		private static final int[][] CORNERS = {
				{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
				{1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
				{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};
		private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

		/** Per face four corners of x, y, z (pixels) and u, v (0 to 1 of the sheet). */
		private final float[][] faces = new float[6][20];

		public class_628(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ,
				float textureWidth, float textureHeight) {
			float[] low = {x, y, z};
			float[] high = {x + sizeX, y + sizeY, z + sizeZ};
			// The sheet's box layout: the two caps side by side on top, the four sides in a row beneath.
			float[][] areas = {{u + sizeZ, v, sizeX, sizeZ}, {u + sizeZ + sizeX, v, sizeX, sizeZ},
					{u + sizeZ, v + sizeZ, sizeX, sizeY}, {u + 2 * sizeZ + sizeX, v + sizeZ, sizeX, sizeY},
					{u, v + sizeZ, sizeZ, sizeY}, {u + sizeZ + sizeX, v + sizeZ, sizeZ, sizeY}};
			for (int face = 0; face < 6; face++) {
				float[] area = areas[face];
				float[][] uvs = {{area[0], area[1]}, {area[0], area[1] + area[3]},
						{area[0] + area[2], area[1] + area[3]}, {area[0] + area[2], area[1]}};
				for (int corner = 0; corner < 4; corner++) {
					for (int axis = 0; axis < 3; axis++) {
						faces[face][corner * 5 + axis] = CORNERS[face][corner * 3 + axis] == 0 ? low[axis] : high[axis];
					}
					faces[face][corner * 5 + 3] = uvs[corner][0] / textureWidth;
					faces[face][corner * 5 + 4] = uvs[corner][1] / textureHeight;
				}
			}
		}

		/** Draws the faces through the pose, in blocks. */
		public void method_32089(class_4587.class_4665 entry, class_4588 consumer, int light, int overlay, int color) {
			for (int face = 0; face < 6; face++) {
				Vector3f normal = entry.method_23762().transform(new Vector3f(NORMALS[face]));
				for (int corner = 0; corner < 4; corner++) {
					float[] f = faces[face];
					Vector3f at = entry.method_23761().transformPosition(
							f[corner * 5] / 16, f[corner * 5 + 1] / 16, f[corner * 5 + 2] / 16, new Vector3f());
					consumer.method_22912(at.x, at.y, at.z).method_39415(color).method_22913(f[corner * 5 + 3], f[corner * 5 + 4])
							.method_22922(overlay).method_60803(light).method_22914(normal.x, normal.y, normal.z);
				}
			}
		}
	}
}
