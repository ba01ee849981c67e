/*
 * HandlerThread whose post method lazily creates a Handler on the thread's own looper and queues
 * work onto it.
 */
package ir.tapsell.sdk.advertising;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {

    private Handler handler;

    public BackgroundHandlerThread(String threadName) {
        super(threadName);
    }

    /**
     * Synchronized so that concurrent first posts create only one Handler. getLooper waits for the
     * looper once the thread has started and returns null if it was never started, so start the
     * thread before posting.
     */
    private synchronized void ensureHandler() {
        if (handler == null)
            handler = new Handler(getLooper());
    }

    public void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
