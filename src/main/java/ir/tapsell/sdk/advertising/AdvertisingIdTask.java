/*
 * Worker-thread Runnable that calls AdvertisingIdFetcher and, when an ID comes back, stores both
 * the ID and the limit-ad-tracking flag.
 */
package ir.tapsell.sdk.advertising;

import android.content.Context;

import ir.tapsell.sdk.TapsellStorage;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

final class AdvertisingIdTask implements Runnable {

    final Context context;

    AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any failure, such as a missing Play Store package, a failed bind or an interrupt, is
        // swallowed and the task ends without saving anything.
        try {
            AdInfo adInfo = AdvertisingIdFetcher.fetchAdInfo(context);
            // A null ID saves nothing, so storage stays empty and a later launch tries the fetch
            // again.
            if (adInfo != null && adInfo.getAdvertisingId() != null) {
                TapsellStorage.getInstance().saveAdvertisingId(context, adInfo.getAdvertisingId());
                TapsellStorage.getInstance().saveLimitAdTracking(context, adInfo.getLimitAdTrackingEnabled());
            }
        } catch (Throwable ignored) {
        }
    }
}
