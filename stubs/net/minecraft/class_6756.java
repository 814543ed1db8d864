// Stand-in for Minecraft's QueryableTickScheduler (class_6756).
package net.minecraft;

public interface class_6756<T> {
}
