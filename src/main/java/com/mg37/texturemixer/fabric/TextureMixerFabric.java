/*
 * Sets up the client at startup. It initializes the client state with an empty list, registers the
 * open-key binding and a per-tick handler, and adds a named reload listener that passes each new
 * resource manager to ScanManager.
 */
package com.mg37.texturemixer.fabric;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.TextureMixerClient;
import com.mg37.texturemixer.scan.ScanManager;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

/**
 * Fabric entrypoint: wires the client into the lifecycle hooks and registers the reload
 * listener that rebuilds the scanner snapshot.
 */
public class TextureMixerFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        TextureMixerClient.init(List.of());
        KeyBindingHelper.registerKeyBinding(TextureMixerClient.openKey);
        // onEndTick is called once at the end of every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(TextureMixerClient::onEndTick);

        // Rescan the client resources whenever they are reloaded.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        // This identifier names the listener in Fabric's reload listener registry.
                        return TextureMixer.id("scanner");
                    }

                    @Override
                    public void method_14491(class_3300 manager) {
                        // Runs synchronously on each reload and receives the freshly reloaded
                        // resource manager.
                        ScanManager.onResourcesReloaded(manager);
                    }
                });
    }
}
