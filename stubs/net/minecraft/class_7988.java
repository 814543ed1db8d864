// Stand-in for Minecraft's VariantHolder (class_7988).
package net.minecraft;

public interface class_7988<T> {
	T method_47827();
	void method_47826(T variant);
}
