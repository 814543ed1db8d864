// Stand-in for Minecraft's Scoreboard (class_269).
package net.minecraft;

public class class_269 {
	public class_269() {}
}
