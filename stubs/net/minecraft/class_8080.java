// Stand-in for Minecraft's LimbAnimator (class_8080).
package net.minecraft;

public class class_8080 {
	public class_8080() {}
	public void method_48568(float speed, float multiplier, float timeMultiplier) {}
	public float method_48570(float tickDelta) { return 0; }
	public float method_48572(float tickDelta) { return 0; }
}
