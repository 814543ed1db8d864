/*
 * Gives Mod Menu a config-screen factory that builds a TextureMixerScreen from the parent screen
 * Mod Menu passes in.
 */
package com.mg37.texturemixer.compat;

import com.mg37.texturemixer.gui.TextureMixerScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TextureMixerScreen::new;
    }
}
