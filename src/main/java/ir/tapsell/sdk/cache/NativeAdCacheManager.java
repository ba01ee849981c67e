/*
 * Serves native banner ads per zone from a cache of prefetched ads and falls back to a direct
 * fetch. createCache records a zone's target count, trims its ready list and starts a fill.
 * requestAd takes a still-available ready ad or fetches one on the TaskRunner, records it in
 * handedOutAds under "zoneId/adId" for getCachedAd, answers the callback on the main thread and
 * then refills. The maps are shared between the caller's thread and background tasks, so every
 * access to them holds the instance lock, while network fetches run outside it.
 */
package ir.tapsell.sdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.CacheSize;
import ir.tapsell.sdk.ads.NativeBannerAd;
import ir.tapsell.sdk.log.ExceptionLogger;
import ir.tapsell.sdk.models.responseModels.BannerAdWrapper;
import ir.tapsell.sdk.network.requests.AdServerRequests;
import ir.tapsell.sdk.utils.TaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps unused native banner ads of each zone fetched ahead, and the ads it handed out by zone and
 * id.
 */
public class NativeAdCacheManager {
    /**
     * Created lazily in getInstance, which holds the class lock.
     */
    private static NativeAdCacheManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CacheSize> cacheSizes = new HashMap<>();
    private final Map<String, List<NativeBannerAd>> readyAds = new HashMap<>();
    private final Map<String, BannerAdWrapper> handedOutAds = new HashMap<>();
    private Context context;

    private NativeAdCacheManager() {
    }

    public static synchronized NativeAdCacheManager getInstance(Context context) {
        if (instance == null)
            instance = new NativeAdCacheManager();
        // Each getInstance call replaces the stored context with the application context, which
        // outlives activities, so the singleton does not keep an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Keeps the size's count of unused ads of the zone ready, and fills the cache at once.
     */
    public void createCache(final String zoneId, CacheSize size) {
        synchronized (this) {
            cacheSizes.put(zoneId, size);
            List<NativeBannerAd> ready = readyAds.get(zoneId);
            // A smaller size drops ready ads from the end; example: 5 ready and a new count of 3
            // leave the first 3.
            while (ready != null && ready.size() > size.getCount())
                ready.remove(ready.size() - 1);
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                fill(zoneId);
            }
        });
    }

    /**
     * Answers with a ready ad of the zone, or else a fetched one, then refills the zone's cache.
     */
    public void requestAd(final String zoneId, final AdRequestCallback callback) {
        // Copied before the task starts so it uses the context current at request time, even if a
        // later getInstance replaces the field.
        final Context context = this.context;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                NativeBannerAd ad = takeReadyAd(zoneId);
                // Default message, kept when the fallback fetch returns an empty list and replaced
                // by the exception's message when the fetch fails.
                String error = "No ad available in zone " + zoneId;
                if (ad == null) {
                    try {
                        List<NativeBannerAd> ads = AdServerRequests.fetchAds(context, zoneId, NativeBannerAd.class);
                        ad = ads.isEmpty() ? null : ads.get(0);
                    } catch (IOException | AdServerRequests.BrokenAnswerException e) {
                        error = e.getMessage();
                    }
                }
                answer(zoneId, ad, error, callback);
                // Refilling after the answer keeps the caller from waiting on a second fetch; fill
                // fetches only if the zone has a cache size and is below it.
                fill(zoneId);
            }
        });
    }

    public synchronized BannerAdWrapper getCachedAd(String zoneId, String adId) {
        // Null for an ad this manager never handed out under that zone and id.
        return handedOutAds.get(zoneId + "/" + adId);
    }

    private void answer(String zoneId, NativeBannerAd ad, final String error, final AdRequestCallback callback) {
        if (ad == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(error);
                }
            });
            return;
        }
        // The same id builds the key and goes to the callback, so getCachedAd(zoneId, adId) finds
        // this wrapper.
        final String adId = ad.getSuggestionId().toString();
        BannerAdWrapper wrapper = new BannerAdWrapper();
        wrapper.setAd(ad);
        synchronized (this) {
            // A repeated id in the same zone replaces the earlier wrapper.
            handedOutAds.put(zoneId + "/" + adId, wrapper);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(new String[]{adId});
            }
        });
    }

    /**
     * The first ready ad of the zone that is still available; unavailable ones are dropped.
     */
    private synchronized NativeBannerAd takeReadyAd(String zoneId) {
        List<NativeBannerAd> ready = readyAds.get(zoneId);
        while (ready != null && !ready.isEmpty()) {
            NativeBannerAd ad = ready.remove(0);
            if (ad.isAvailable(context))
                return ad;
        }
        return null;
    }

    /**
     * Fetches once to bring the zone's ready ads up to its cache size, as far as the server's ads
     * that are not ready already go. Runs on the task runner.
     */
    private void fill(String zoneId) {
        synchronized (this) {
            CacheSize size = cacheSizes.get(zoneId);
            List<NativeBannerAd> ready = readyAds.get(zoneId);
            // No cache was created for the zone, or it is already full, so there is nothing to
            // fetch.
            if (size == null || (ready == null ? 0 : ready.size()) >= size.getCount())
                return;
        }
        // The lock is released during the fetch so other requests and fills can run meanwhile; the
        // ready list is looked up again afterwards.
        try {
            List<NativeBannerAd> ads = AdServerRequests.fetchAds(context, zoneId, NativeBannerAd.class);
            synchronized (this) {
                List<NativeBannerAd> ready = readyAds.get(zoneId);
                if (ready == null)
                    readyAds.put(zoneId, ready = new ArrayList<>());
                for (NativeBannerAd ad : ads) {
                    boolean isReady = false;
                    for (NativeBannerAd readyAd : ready)
                        isReady |= readyAd.getSuggestionId().equals(ad.getSuggestionId());
                    // The count is read again because createCache may have changed it during the
                    // fetch; example: count 3, 1 ready, 4 new ads: the first 2 are added, the rest
                    // dropped.
                    if (!isReady && ready.size() < cacheSizes.get(zoneId).getCount())
                        ready.add(ad);
                }
            }
        } catch (IOException | AdServerRequests.BrokenAnswerException e) {
            ExceptionLogger.log(e);
        }
    }
}
