package com.mg37.texturemixer.util;

import com.mg37.texturemixer.TextureMixer;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;
import net.minecraft.class_374;

/**
 * Shows a warning to the player as a toast and keeps the latest one. Messages can be queued from
 * any thread and are delivered by {@link #flush}.
 */
public final class Notifier {
    private static final Queue<class_2561> PENDING = new ArrayDeque<>();
    private static final class_2561 TITLE = class_2561.method_43471("texturemixer.name");
    private static class_2561 lastMessage;

    private Notifier() {}

    /** Queues a warning toast. Thread-safe. */
    public static void warn(class_2561 message) {
        synchronized (PENDING) {
            PENDING.add(message);
        }
    }

    /** The most recent warning that was shown. */
    public static class_2561 lastMessage() {
        // Null until flush has shown at least one message.
        return lastMessage;
    }

    /** Moves queued messages into toasts. */
    public static void flush(class_310 minecraft) {
        class_374 toasts = minecraft.method_1566();
        // With no toast manager yet, messages stay queued for a later flush.
        if (toasts == null) return;
        if (minecraft.method_18506() != null) return; // wait while an overlay is showing

        while (true) {
            class_2561 next;
            // Poll one message at a time under the lock, so warn can keep adding from other
            // threads while toasts are shown outside it.
            synchronized (PENDING) {
                next = PENDING.poll();
            }
            if (next == null) break;

            // Recorded before showing, so it holds the message even if the toast fails.
            lastMessage = next;
            try {
                toasts.method_1999(class_370.method_29047(
                        minecraft, new class_370.class_9037(6000L), TITLE, next));
            } catch (RuntimeException error) {
                // A failing toast is only logged.
                TextureMixer.LOGGER.warn("Could not show toast: {}", next.getString(), error);
            }
        }
    }
}
