package ir.tapsell.sdk.utils;

import ir.tapsell.sdk.advertising.BackgroundHandlerThread;

/**
 * Runs the SDK's background work, one task at a time, on a single started thread.
 */
public class TaskRunner {
    private static BackgroundHandlerThread thread;

    public static synchronized void execute(Runnable runnable) {
        // Created and started on the first task only. The synchronization keeps two callers from
        // starting two threads.
        if (thread == null) {
            thread = new BackgroundHandlerThread("TapsellTaskRunner");
            thread.start();
        }
        thread.post(runnable);
    }
}
