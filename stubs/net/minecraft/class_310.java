// Stand-in for Minecraft's MinecraftClient (class_310).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
	public static class_310 method_1551() { return null; }
	public class_638 field_1687;
	public final class_315 field_1690 = null;
	public class_746 field_1724;
	public class_437 field_1755;
	public final class_327 field_1772 = null;
	public final class_309 field_1774 = null;
	public class_3300 method_1478() { return null; }
	public Path method_1479() { return null; }
	public class_1144 method_1483() { return null; }
	public void method_1507(class_437 screen) {}
	public class_3283 method_1520() { return null; }
	public CompletableFuture<Void> method_1521() { return null; }
	public class_1076 method_1526() { return null; }
	public class_1060 method_1531() { return null; }
	public class_898 method_1561() { return null; }
	public class_374 method_1566() { return null; }
	public class_1132 method_1576() { return null; }
	public class_1071 method_1582() { return null; }
	public class_4071 method_18506() { return null; }
	public GameProfile method_53462() { return null; }
	public class_9779 method_61966() { return null; }
}
