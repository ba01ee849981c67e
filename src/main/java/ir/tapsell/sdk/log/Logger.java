package ir.tapsell.sdk.log;

import android.util.Log;

/**
 * The SDK's log: log and debug print only in debug mode, error always.
 */
public class Logger {
    private static final String TAG = "Tapsell";
    /**
     * Volatile, so a change made on one thread is seen by log calls on other threads.
     */
    private static volatile boolean debugMode = false;

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    public static void log(String message) {
        if (debugMode)
            Log.i(TAG, message);
    }

    public static void debug(String message) {
        if (debugMode)
            Log.d(TAG, message);
    }

    public static void error(String message) {
        // Not gated by debug mode.
        Log.e(TAG, message);
    }
}
