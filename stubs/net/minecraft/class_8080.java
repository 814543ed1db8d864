// Stand-in for Minecraft's LimbAnimator (class_8080): swing speed and position of walking limbs.
package net.minecraft;

public class class_8080 {
	private float prevSpeed;
	private float speed;
	private float pos;

	public class_8080() {
	}

	/** Eases the swing speed toward {@code speed} by {@code multiplier} and advances the swing by it. */
	public void method_48568(float speed, float multiplier, float timeMultiplier) {
		prevSpeed = this.speed;
		this.speed += (Math.min(speed, 1.0F) - this.speed) * multiplier;
		pos += this.speed * timeMultiplier;
	}

	public float method_48570(float tickDelta) {
		return prevSpeed + (speed - prevSpeed) * tickDelta;
	}

	public float method_48572(float tickDelta) {
		return pos - speed * (1.0F - tickDelta);
	}
}
