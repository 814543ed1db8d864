// Stand-in for Fabric API's Event: listeners register; the host calls invoker(), which runs them in
// the order they registered.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
	protected T invoker;

	public final T invoker() {
		return invoker;
	}

	public abstract void register(T listener);
}
