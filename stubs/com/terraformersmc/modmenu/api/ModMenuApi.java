// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint type; the `mods` console command
// opens the screen its factory creates.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
