// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes the renderer of one entity kind.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
	class_897<T, ?> create(class_5617.class_5618 ctx);

	// EntityRendererFactory.Context: what renderers are built with.
	public static class class_5618 {
		final class_898 dispatcher;
		final class_3300 resourceManager;

		public class_5618(class_898 renderDispatcher, class_10442 itemModelManager, class_330 mapRenderer,
				class_776 blockRenderManager, class_3300 resourceManager, class_5599 entityModels,
				class_10201 equipmentModelLoader, class_327 textRenderer) {
			this.dispatcher = renderDispatcher;
			this.resourceManager = resourceManager;
		}
	}
}
