// Stand-in for Minecraft's SoundInstance (class_1113): a sound to play, as the sound manager takes it.
package net.minecraft;

public interface class_1113 {
}
