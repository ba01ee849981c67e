/*
 * Fetches a zone's native video ads on the TaskRunner and turns the result into one listener call
 * posted to the main thread: the first ad, no ad, no network, or an error.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.ads.NativeVideoAd;
import ir.tapsell.sdk.network.requests.AdServerRequests;
import ir.tapsell.sdk.utils.TaskRunner;

import java.io.IOException;
import java.util.List;

/**
 * Requests native ads for the app's own layouts.
 */
public class TapsellNativeManager {
    /**
     * Fetches the zone's video ads in the background and answers with one on the main thread.
     */
    public static void getNativeVideoAd(Context context, final String zoneId, final TapsellNativeVideoAdRequestListener listener) {
        // The background task uses the application context, so it does not keep an activity that
        // may be finished by the time the fetch ends.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Each branch builds its callback as a Runnable, so the single post below delivers
                // whichever one applies.
                Runnable answer;
                try {
                    final List<NativeVideoAd> ads = AdServerRequests.fetchAds(appContext, zoneId, NativeVideoAd.class);
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            // An empty list means the server had no ad; only the first ad is
                            // handed over.
                            if (ads.isEmpty())
                                listener.onNoAdAvailable();
                            else
                                listener.onAdAvailable(ads.get(0));
                        }
                    };
                } catch (IOException e) {
                    // An IOException, such as a failed connection, is reported as no network.
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onNoNetwork();
                        }
                    };
                } catch (final AdServerRequests.BrokenAnswerException e) {
                    // An answer that cannot be used is reported as an error carrying the
                    // exception's message.
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    };
                }
                mainHandler.post(answer);
            }
        });
    }
}
