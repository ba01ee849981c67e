/*
 * Starts a one-off background thread that fetches the advertising ID, but only while storage holds
 * no ID yet; once an ID is saved, this method does nothing.
 */
package ir.tapsell.sdk.advertising;

import android.content.Context;

import ir.tapsell.sdk.TapsellStorage;

public class AdvertisingIdLauncher {
    public static void launch(Context context) {
        if (TapsellStorage.getInstance().loadAdvertisingId(context) == null) {
            new Thread(new AdvertisingIdTask(context)).start();
        }
    }
}
