// Stand-in for Minecraft's Util (class_156): the main worker executor (daemon threads that count
// their unfinished tasks, so the console's `wait` knows when background work is done) and the
// monotonic millisecond clock.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class class_156 {
	/** Worker tasks given and not yet finished: the executor counts them, the console's `wait` reads them. */
	public static final AtomicInteger PENDING = new AtomicInteger();
	private static final AtomicInteger THREADS = new AtomicInteger();
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() - 1), task -> {
		Thread thread = new Thread(task, "Worker-Main-" + THREADS.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	});
	private static final class_10207 MAIN_WORKER = task -> {
		PENDING.incrementAndGet();
		try {
			WORKERS.execute(() -> {
				try {
					task.run();
				} finally {
					// After the task, so follow-up work it handed to the client is already queued.
					PENDING.decrementAndGet();
				}
			});
		} catch (RuntimeException e) {
			PENDING.decrementAndGet();
			throw e;
		}
	};

	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}

	public static class_10207 method_18349() {
		return MAIN_WORKER;
	}
}
