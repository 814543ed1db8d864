// Stand-in for Minecraft's GameEvent (class_5712).
package net.minecraft;

public class class_5712 {

	// GameEvent.Emitter
	public record class_7397(class_1297 sourceEntity, class_2680 affectedState) {
	}
}
