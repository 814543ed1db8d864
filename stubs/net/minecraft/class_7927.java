// Stand-in for Minecraft's LazyIterationConsumer (class_7927).
package net.minecraft;

public interface class_7927<T> {
}
