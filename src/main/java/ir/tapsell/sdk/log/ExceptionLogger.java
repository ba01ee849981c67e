package ir.tapsell.sdk.log;

import android.util.Log;

/**
 * Logs a caught exception with its stack trace.
 */
public class ExceptionLogger {
    public static void log(Throwable t) {
        // Goes through Logger.error, so it is logged in debug mode and outside it.
        Logger.error(Log.getStackTraceString(t));
    }
}
