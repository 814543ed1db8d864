// Stand-in for Minecraft's Identifier (class_2960): a namespace and a path with value semantics.
package net.minecraft;

public final class class_2960 {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static class_2960 method_60655(String namespace, String path) {
		class_2960 id = method_43902(namespace, path);
		// Invalid characters throw IllegalArgumentException in this stub, unlike the game, which
		// throws its own InvalidIdentifierException.
		if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		return id;
	}

	public static class_2960 method_43902(String namespace, String path) {
		return valid(namespace, "_.-") && valid(path, "/_.-") ? new class_2960(namespace, path) : null;
	}

	public static class_2960 method_12829(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? method_43902("minecraft", id) : method_43902(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
	}

	private static boolean valid(String s, String extra) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0)) return false;
		}
		return true;
	}

	public String method_12832() {
		return path;
	}

	public String method_12836() {
		return namespace;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}
}
