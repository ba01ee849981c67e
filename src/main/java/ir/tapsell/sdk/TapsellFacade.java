/*
 * Holds the SDK's static entry points: settings kept in TapsellStorage, and the request-then-show
 * cycle of full-screen ads. requestAd fetches on TaskRunner's background thread, optionally
 * downloads the video, and reports through DirectAdCallbackDispatcher or, when the network fails,
 * straight to the bridge. Ads waiting to be shown are kept in one map per zone, filled by cacheAd
 * and emptied by showAd or removeAd, and that map also decides whether an expiring notice still
 * applies. showAd must follow a successful request for the same zone, or it reports an error
 * instead.
 */
package ir.tapsell.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.advertising.AdvertisingIdLauncher;
import ir.tapsell.sdk.advertising.DirectAdCallbackDispatcher;
import ir.tapsell.sdk.ads.NativeVideoAd;
import ir.tapsell.sdk.log.ExceptionLogger;
import ir.tapsell.sdk.log.Logger;
import ir.tapsell.sdk.network.requests.AdServerRequests;
import ir.tapsell.sdk.utils.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's entry points: settings, and requesting and showing full-screen ads.
 */
public class TapsellFacade {
    private static final int PERMISSION_REQUEST_CODE = 4728;

    /**
     * Fetched full-screen ads waiting to be shown, by zone.
     */
    private static final Map<String, TapsellAd> waitingAds = Collections.synchronizedMap(new HashMap<String, TapsellAd>());

    /**
     * A null userId keeps whatever user id was stored before, and the logger takes the debug mode
     * already stored rather than a default.
     */
    public static void initialize(Context context, String appKey, String userId) {
        TapsellStorage storage = TapsellStorage.getInstance();
        storage.saveAppKey(context, appKey);
        if (userId != null)
            storage.saveAppUserId(context, userId);
        Logger.setDebugMode(storage.loadDebugMode(context));
        AdvertisingIdLauncher.launch(context);
    }

    /**
     * The SDK's version, the same as the build's.
     */
    public static String getVersion() {
        // If the resource cannot be read with an IOException, the failure is logged and the empty
        // Properties make the method return null.
        Properties properties = new Properties();
        try (InputStream in = TapsellFacade.class.getResourceAsStream("version.properties")) {
            properties.load(in);
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
        return properties.getProperty("version");
    }

    public static void setDebugMode(Context context, Boolean debugMode) {
        TapsellStorage.getInstance().saveDebugMode(context, debugMode);
        Logger.setDebugMode(debugMode);
    }

    public static boolean isDebugMode(Context context) {
        return TapsellStorage.getInstance().loadDebugMode(context);
    }

    public static void setAppUserId(Context context, String appUserId) {
        TapsellStorage.getInstance().saveAppUserId(context, appUserId);
    }

    public static String getAppUserId(Context context) {
        return TapsellStorage.getInstance().loadAppUserId(context);
    }

    /**
     * Caps the download of cached videos at this many kilobytes (1024 bytes) per second.
     */
    public static void setMaxAllowedBandwidthUsage(Context context, Integer kilobytesPerSecond) {
        TapsellStorage.getInstance().saveMaxBandwidthUsage(context, kilobytesPerSecond);
    }

    /**
     * Lets the download of cached videos transfer during at most this share of its time.
     */
    public static void setMaxAllowedBandwidthUsagePercentage(Context context, Integer percentage) {
        TapsellStorage.getInstance().saveMaxBandwidthUsagePercentage(context, percentage);
    }

    /**
     * Storing 0 for both settings clears the two limits.
     */
    public static void clearBandwidthUsageConstrains(Context context) {
        TapsellStorage.getInstance().saveMaxBandwidthUsage(context, 0);
        TapsellStorage.getInstance().saveMaxBandwidthUsagePercentage(context, 0);
    }

    /**
     * 0 never asks for READ_PHONE_STATE, 1 asks once, 2 asks on every ad request until granted.
     */
    public static void setPermissionHandlerConfig(Context context, Integer permissionHandlerConfig) {
        TapsellStorage.getInstance().savePermissionHandlerConfig(context, permissionHandlerConfig);
    }

    /**
     * Fetches the zone's ad in the background and reports it through DirectAdCallbackDispatcher.
     */
    public static void requestAd(Context context, final String zoneId, TapsellAdRequestOptions options) {
        // Runs on the caller's thread, since the permission request needs the Activity itself;
        // only the application context reaches the background task.
        askPermission(context);
        final Context appContext = context.getApplicationContext();
        final boolean cached = options.getCacheType() == TapsellAdRequestOptions.CACHE_TYPE_CACHED;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                fetchAd(appContext, zoneId, cached);
            }
        });
    }

    private static void askPermission(Context context) {
        TapsellStorage storage = TapsellStorage.getInstance();
        int config = storage.loadPermissionHandlerConfig(context);
        // Returns early on config 0, a non-Activity context, a permission already granted, or
        // config 1 once asked. With config 2 and no grant it asks again on every call.
        if (config == 0 || !(context instanceof Activity)
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || config == 1 && storage.loadPermissionAsked(context))
            return;
        // Marked as asked before the request goes out, whatever the user answers.
        storage.savePermissionAsked(context, true);
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    private static void fetchAd(Context context, final String zoneId, boolean cached) {
        final DirectAdCallbackDispatcher dispatcher = DirectAdCallbackDispatcher.getInstance();
        try {
            // Only the first returned ad is used; an empty list reports no ad and nothing else.
            List<NativeVideoAd> ads = AdServerRequests.fetchAds(context, zoneId, NativeVideoAd.class);
            if (ads.isEmpty()) {
                dispatcher.notifyNoAdAvailable(zoneId);
                return;
            }
            final TapsellAd ad = new TapsellAd(zoneId, ads.get(0));
            ad.getSuggestion().reportFilled(context);
            if (cached) {
                TapsellStorage storage = TapsellStorage.getInstance();
                // For example an ad with id abc is stored as tapsell-videos/abc.mp4 under the
                // cache directory.
                File file = new File(new File(context.getCacheDir(), "tapsell-videos"), ad.getId() + ".mp4");
                // Blocks the background thread until the file is downloaded, so a cached ad is
                // reported available only once its video is on disk.
                AdServerRequests.download(ad.getSuggestion().getCreative().getVideoUrl(), file,
                        storage.loadMaxBandwidthUsage(context), storage.loadMaxBandwidthUsagePercentage(context));
                ad.setCachedVideo(file);
            }
            dispatcher.notifyAdAvailable(zoneId, ad);
            Long expiration = ad.getSuggestion().getExpirationTimeInMillis();
            if (expiration != null) {
                // The delay is the expiration time minus now; for an expiration 600000 ms ahead
                // the notice is posted 600000 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Compared by reference, so the notice fires only while this very ad still
                        // waits in its zone, not after it was shown or replaced by a newer one.
                        if (waitingAds.get(zoneId) == ad)
                            dispatcher.notifyAdExpiring(zoneId, ad);
                    }
                }, expiration - System.currentTimeMillis());
            }
        } catch (IOException e) {
            // The dispatcher has no such notification: the bridge's listener hears it directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TapsellReactNative.getInstance().onNoNetwork(zoneId);
                }
            });
        } catch (AdServerRequests.BrokenAnswerException e) {
            // A server answer that cannot be read is reported as an error for the zone, with the
            // exception's message.
            dispatcher.notifyError(zoneId, e.getMessage());
        }
    }

    public static void cacheAd(TapsellAd ad) {
        // A newer ad of the same zone replaces the one waiting.
        waitingAds.put(ad.getZoneId(), ad);
    }

    public static void removeAd(TapsellAd ad) {
        // Locking the map makes the read, the id comparison and the removal one step, so an ad
        // cached meanwhile for the zone is not removed in its place.
        synchronized (waitingAds) {
            TapsellAd waiting = waitingAds.get(ad.getZoneId());
            if (waiting != null && waiting.getId().equals(ad.getId()))
                waitingAds.remove(ad.getZoneId());
        }
    }

    /**
     * Shows the zone's waiting ad full screen. The rotation is one of the module's ROTATION_*
     * values; the back key is ignored while either back argument disables it.
     */
    public static void showAd(Context context, String zoneId, Boolean orientationLocked,
                              Boolean disableBackButton, Integer rotation, Boolean backDisabled) {
        // Removing the ad here means each fetched ad can be shown once; a second call for the zone
        // reports an error.
        TapsellAd ad = waitingAds.remove(zoneId);
        if (ad == null) {
            DirectAdCallbackDispatcher.getInstance().notifyError(zoneId, "No ad is ready to show in zone " + zoneId);
            return;
        }
        Intent intent = new Intent(context, TapsellAdActivity.class)
                .putExtra(TapsellAdActivity.EXTRA_AD, ad)
                .putExtra(TapsellAdActivity.EXTRA_ORIENTATION, orientation(rotation, orientationLocked))
                .putExtra(TapsellAdActivity.EXTRA_BACK_DISABLED,
                        Boolean.TRUE.equals(disableBackButton) || Boolean.TRUE.equals(backDisabled));
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int orientation(Integer rotation, Boolean orientationLocked) {
        // A null rotation counts as 3; for example rotation 2 gives landscape, and 3 with
        // orientationLocked true gives SCREEN_ORIENTATION_LOCKED.
        switch (rotation == null ? 3 : rotation) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case 4:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 5:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                // 3, unlocked: follows the device unless the orientation is locked where it is.
                return Boolean.TRUE.equals(orientationLocked)
                        ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
