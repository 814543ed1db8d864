// Stand-in for Minecraft's EntityRenderer (class_897).
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
	public final S method_62425(T entity, float tickDelta) { return null; }
}
