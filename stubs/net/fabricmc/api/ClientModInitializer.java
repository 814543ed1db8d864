// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint type; the stand-in
// client (class_310) calls onInitializeClient once for every "client" entrypoint at start.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
