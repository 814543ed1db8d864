// Stand-in for Minecraft's SoundEvent (class_3414): the id under which sounds.json lists the event's sounds.
package net.minecraft;

public class class_3414 {
	final class_2960 id;

	public class_3414(class_2960 id) {
		this.id = id;
	}
}
