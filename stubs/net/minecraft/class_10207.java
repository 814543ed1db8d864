// Stand-in for Minecraft's NameableExecutor (class_10207).
package net.minecraft;

import java.util.concurrent.Executor;

public interface class_10207 extends Executor {
}
