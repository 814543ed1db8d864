// Stand-in for Minecraft's EmptyTickSchedulers (class_6754).
package net.minecraft;

public class class_6754 {
	public static <T> class_6756<T> method_39362() {
		return new class_6756<T>() {
		};
	}
}
