// Stand-in for Minecraft's Keyboard (class_309): the clipboard (the `clipboard` console command shows or sets it).
package net.minecraft;

public class class_309 {
	private volatile String clipboard = "";

	public void method_1455(String clipboard) {
		this.clipboard = clipboard;
	}

	public String method_1460() {
		return clipboard;
	}
}
