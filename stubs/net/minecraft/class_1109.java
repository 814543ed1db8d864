// Stand-in for Minecraft's PositionedSoundInstance (class_1109): an event with its pitch and volume, heard at the listener.
package net.minecraft;

public class class_1109 implements class_1113 {
	final class_3414 sound;
	final float pitch;
	final float volume;

	private class_1109(class_3414 sound, float pitch, float volume) {
		this.sound = sound;
		this.pitch = pitch;
		this.volume = volume;
	}

	public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
		return new class_1109(sound, pitch, volume);
	}
}
