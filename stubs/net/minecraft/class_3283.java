// Stand-in for Minecraft's ResourcePackManager (class_3283).
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class class_3283 {
	public class_3283(class_3285... providers) {}
	private final Set<class_3285> field_14227 = null;
	private List<class_3288> field_14225;
	private List<class_3288> method_29208(Collection<String> enabledNames) { return null; }
	public boolean method_49427(String profile) { return false; }
	public Collection<class_3288> method_14444() { return null; }
	public class_3288 method_14449(String id) { return null; }
}
