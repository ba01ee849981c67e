/*
 * Bridges an Android ad SDK to JavaScript as a React Native module. The constructor registers a
 * listener that turns each interstitial/rewarded ad callback into a device event, and getConstants
 * exports the event names and option values that JavaScript passes back in. Native banner and
 * video requests store each filled ad in a static synchronized map keyed by its suggestion id and
 * emit that id to JavaScript. JavaScript then passes the id to the shown and clicked methods,
 * which report the ad as done at most once, fire the click trackers and open the call-to-action
 * URL. The other methods forward settings and queries to TapsellFacade.
 */
package ir.tapsell.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import ir.tapsell.sdk.ads.NativeBannerAd;
import ir.tapsell.sdk.ads.NativeVideoAd;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.cache.NativeAdCacheManager;
import ir.tapsell.sdk.log.Logger;
import ir.tapsell.sdk.models.responseModels.BannerAdWrapper;
import ir.tapsell.sdk.nativeads.NativeVideoAdWrapper;
import ir.tapsell.sdk.nativeads.TapsellNativeManager;
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdRequestListener;
import ir.tapsell.sdk.network.requests.TrackerSender;
import ir.tapsell.sdk.utils.UrlOpener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TapsellReactNativeModule extends ReactContextBaseJavaModule implements NoProguard {

    /**
     * Event names emitted to JavaScript and also exported through getConstants. JavaScript
     * subscribes by these exact strings, so changing a value breaks any listener registered under
     * the old name.
     */
    private static final String onAdShowFinishedCb = "onAdShowFinished";
    private static final String onOpenedCb = "onOpened";
    private static final String onAdAvailableCb = "onAdAvailable";
    private static final String onErrorCb = "onError";
    private static final String onNoAdAvailableCb = "onNoAdAvailable";
    private static final String onNoNetworkCb = "onNoNetwork";
    private static final String onExpiringCb = "onExpiring";
    private static final String onClosedCb = "onClosed";
    /**
     * Native banner event names. Only the available and error events are emitted by
     * requestNativeBannerAd; the other two are only exported as constants.
     */
    private static final String onAdAvailableNativeBannerCb = "onAdAvailableNative";
    private static final String onErrorNativeBannerCb = "onErrorBannerNative";
    private static final String onNoAdAvailableNativeBannerCb = "onNoAdAvailableBannerNative";
    private static final String onNoNetworkNativeBannerCb = "onNoNetworkBannerNative";

    private static final String onAdAvailableNativeVideoCb = "onAdAvailableVideoNative";
    private static final String onErrorNativeVideoCb = "onErrorVideoNative";
    private static final String onNoAdAvailableNativeVideoCb ="onNoAdAvailableVideoNative";
    private static final String onNoNetworkNativeVideoCb = "onNoNetworkVideoNative";

    /**
     * Keys of the payload objects sent with events. Listeners in JavaScript read fields by these
     * names.
     */
    private static final String ZONE_ID_KEY = "zone_id";
    private static final String AD_ID_KEY = "ad_id";
    private static final String COMPLETED_KEY = "completed";
    private static final String REWARDED_KEY = "rewarded";
    private static final String ERROR_KEY = "error_message";

    /**
     * Extra payload keys for native ads. Both native requests send the title, description, icon
     * and call-to-action text; only banner payloads add the two static image URLs.
     */
    private static final String TITLE_KEY = "title";
    private static final String DESCRIPTION_KEY = "description";
    private static final String ICON_URL_KEY = "icon_url";
    private static final String PORTRAIT_STATIC_IMAGE_URL_KEY = "portrait_static_image_url";
    private static final String LANDSCAPE_STATIC_IMAGE_URL_KEY = "landscape_static_image_url";
    private static final String CALL_TO_ACTION_TEXT_KEY = "call_to_action_text";
    private static final String TAG = "TapsellReactNative";
    /**
     * Reassigned with a new instance every time this module is constructed.
     */
    private static TapsellReactNative tapsellReactNative;
    /**
     * Static, so the cached ads are shared by every instance of the module. They stay until the
     * process ends, because nothing in this class removes entries.
     */
    private static final Map<String,BannerAdWrapper> cachedReactNativeBannerAds ;
    private static final Map<String, NativeVideoAdWrapper> cachedReactNativeVideoAds;

    static {
        // synchronizedMap makes each single get, put or containsKey atomic. A sequence of those
        // calls is not atomic as a whole.
        cachedReactNativeBannerAds = Collections.synchronizedMap(new HashMap<String, BannerAdWrapper>());
        cachedReactNativeVideoAds = Collections.synchronizedMap(new HashMap<String, NativeVideoAdWrapper>());
    }

    /**
     * Emits through the device event emitter, so any JavaScript subscriber to eventName receives
     * params as a plain object. A null params delivers the event with no payload.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public TapsellReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // The listener is built here, so SDK callbacks reach JavaScript only after this module has
        // been constructed. Each callback builds a new WritableMap because a map handed to the
        // bridge cannot be sent a second time.
        tapsellReactNative = TapsellReactNative.newInstance(new TapsellReactNativeListener() {
            @Override
            public void onAdAvailable(String zoneId, String adId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(AD_ID_KEY, adId);
                sendEvent(getReactApplicationContext(), onAdAvailableCb, params);
            }

            @Override
            public void onAdShowFinished(String zoneId, String adId, boolean completed, boolean rewarded) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(AD_ID_KEY, adId);
                params.putBoolean(COMPLETED_KEY, completed);
                params.putBoolean(REWARDED_KEY, rewarded);
                sendEvent(getReactApplicationContext(), onAdShowFinishedCb, params);
            }

            @Override
            public void onClosed(String zoneId, String adId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(AD_ID_KEY, adId);
                sendEvent(getReactApplicationContext(), onClosedCb, params);
            }

            @Override
            public void onError(String zoneId, String error) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(ERROR_KEY, error);
                sendEvent(getReactApplicationContext(), onErrorCb, params);
            }

            @Override
            public void onExpiring(String zoneId, String adId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(AD_ID_KEY, adId);
                sendEvent(getReactApplicationContext(), onExpiringCb, params);
            }

            @Override
            public void onNoAdAvailable(String zoneId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onNoAdAvailableCb, params);
            }

            @Override
            public void onNoNetwork(String zoneId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onNoNetworkCb, params);
            }

            @Override
            public void onOpened(String zoneId, String adId) {
                WritableMap params = Arguments.createMap();
                params.putString(ZONE_ID_KEY, zoneId);
                params.putString(AD_ID_KEY, adId);
                sendEvent(getReactApplicationContext(), onOpenedCb, params);
            }
        });

    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        constants.put("ON_AD_SHOW_FINISHED_EVENT", onAdShowFinishedCb);
        constants.put("ON_OPENED_EVENT",onOpenedCb);
        constants.put("ON_AD_AVAILABLE_EVENT",onAdAvailableCb);
        constants.put("ON_ERROR_EVENT",onErrorCb);
        constants.put("ON_NO_AD_AVAILABLE_EVENT",onNoAdAvailableCb);
        constants.put("ON_NO_NETWORK_EVENT",onNoNetworkCb);
        constants.put("ON_EXPIRING_EVENT",onExpiringCb);
        constants.put("ON_CLOSED_EVENT", onClosedCb);
        constants.put("ON_AD_AVAILABLE_NATIVE_BANNER_EVENT", onAdAvailableNativeBannerCb);
        constants.put("ON_ERROR_NATIVE_BANNER_EVENT", onErrorNativeBannerCb);
        constants.put("ON_NO_AD_AVAILABLE_NATIVE_BANNER_EVENT", onNoAdAvailableNativeBannerCb);
        constants.put("ON_NO_NETWORK_NATIVE_BANNER_EVENT", onNoNetworkNativeBannerCb);
        constants.put("ON_AD_AVAILABLE_NATIVE_VIDEO_EVENT", onAdAvailableNativeVideoCb);
        constants.put("ON_ERROR_NATIVE_VIDEO_EVENT", onErrorNativeVideoCb);
        constants.put("ON_NO_AD_AVAILABLE_NATIVE_VIDEO_EVENT", onNoAdAvailableNativeVideoCb);
        constants.put("ON_NO_NETWORK_NATIVE_VIDEO_EVENT", onNoNetworkNativeVideoCb);

        // These integers are passed unchanged to the SDK by showAd and setPermissionHandlerConfig.
        // The reversed orientations are deliberately 5 for portrait and 4 for landscape, so they
        // must not be renumbered by position.
        constants.put("ROTATION_LOCKED_PORTRAIT", 1);
        constants.put("ROTATION_LOCKED_LANDSCAPE", 2);
        constants.put("ROTATION_UNLOCKED", 3);
        constants.put("ROTATION_LOCKED_REVERSED_PORTRAIT", 5);
        constants.put("ROTATION_LOCKED_REVERSED_LANDSCAPE", 4);
        constants.put("PERMISSION_HANDLER_DISABLED", 0);
        constants.put("PERMISSION_HANDLER_AUTO", 1);
        constants.put("PERMISSION_HANDLER_AUTO_INSIST", 2);

        // These strings match the cases in getCacheSize exactly. JavaScript can therefore pass
        // CACHE_SIZE_SMALL straight to createNativeAdCache.
        constants.put("CACHE_SIZE_MEDIUM", "MEDIUM");
        constants.put("CACHE_SIZE_SMALL", "SMALL");
        constants.put("CACHE_SIZE_NONE", "NONE");

        // Banner sizes are exported with the SDK enum's own values, so they follow
        // TapsellBannerType rather than being hard-coded here.
        constants.put("BANNER_320x50", TapsellBannerType.BANNER_320x50.getValue());
        constants.put("BANNER_320x100", TapsellBannerType.BANNER_320x100.getValue());
        constants.put("BANNER_250x250", TapsellBannerType.BANNER_250x250.getValue());
        constants.put("BANNER_300x250", TapsellBannerType.BANNER_300x250.getValue());
        return constants;
    }

    @ReactMethod
    public void createNativeAdCache(String zoneId, String cacheSize) throws Exception {
        NativeAdCacheManager.getInstance(getCurrentActivity()).createCache(zoneId, getCacheSize(cacheSize));
    }

    @ReactMethod
    public void clearBandwidthUsageConstrains() {
        TapsellFacade.clearBandwidthUsageConstrains(getCurrentActivity());
    }

    @ReactMethod
    public void setMaxAllowedBandwidthUsagePercentage(Integer percentage) {
        TapsellFacade.setMaxAllowedBandwidthUsagePercentage(getCurrentActivity(), percentage);
    }

    @ReactMethod
    public void setMaxAllowedBandwidthUsage(Integer bandwidthUsage) {
        TapsellFacade.setMaxAllowedBandwidthUsage(getCurrentActivity(), bandwidthUsage);
    }

    /**
     * Maps the exported CACHE_SIZE_* strings to the SDK enum. Matching is exact and
     * case-sensitive.
     */
    private CacheSize getCacheSize(String cacheSize) throws Exception {

        switch (cacheSize) {
            case "SMALL":
                return CacheSize.SMALL;
            case "MEDIUM":
                return CacheSize.MEDIUM;
            case "NONE":
                return CacheSize.NONE;
            default:
                throw new Exception("invalid cache size");
        }
    }

    @ReactMethod
    public void setPermissionHandlerConfig(Integer permissionHandlerId) {
        TapsellFacade.setPermissionHandlerConfig(getCurrentActivity(), permissionHandlerId);
    }

    @ReactMethod
    public void setDebugMode(Boolean debugMode) {
        TapsellFacade.setDebugMode(getReactApplicationContext(), debugMode);
    }

    @ReactMethod
    public void setAppUserId(String appUserId) {
        TapsellFacade.setAppUserId(getReactApplicationContext(), appUserId);
    }

    @ReactMethod
    public void getAppUserId(Callback callback) {

        if(callback != null) {
            callback.invoke(TapsellFacade.getAppUserId(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void requestAd(String zoneId, Boolean cacheable) {
        TapsellAdRequestOptions options = new TapsellAdRequestOptions();
        options.setCacheType(cacheable ? TapsellAdRequestOptions.CACHE_TYPE_CACHED : TapsellAdRequestOptions.CACHE_TYPE_STREAMED);
        TapsellFacade.requestAd(getCurrentActivity(), zoneId, options);
    }

    @ReactMethod
    public void showAd(String zoneId, Boolean orientationLocked,
                       Boolean disableBackButton, Integer immersiveMode, Boolean backDisabled) {
        TapsellFacade.showAd(getCurrentActivity(), zoneId, orientationLocked, disableBackButton, immersiveMode, backDisabled);
    }

    @ReactMethod
    public void requestNativeBannerAd(final String zoneId) {

        NativeAdCacheManager.getInstance(getCurrentActivity()).requestAd(zoneId, new AdRequestCallback() {
            @Override
            public void onResponse(String[] adIds) {

                // Only the first returned id is used, so the response must contain at least one.
                // The ad is read back from the cache manager rather than received directly.
                NativeBannerAd result = NativeAdCacheManager.getInstance(getCurrentActivity()).getCachedAd(zoneId, adIds[0]).getAd();
                BannerAdWrapper bannerAdWrapper = new BannerAdWrapper();
                bannerAdWrapper.setAd(result);
                // Fill is reported as soon as the ad is cached here, before JavaScript displays
                // anything. The flag records that this report was already sent.
                bannerAdWrapper.getAd().reportFilled(getCurrentActivity());
                bannerAdWrapper.setFillReported(true);
                // The suggestion id string is both the map key and the ad_id sent below.
                // JavaScript must pass it back unchanged to onNativeBannerAdShown and
                // onNativeBannerAdClicked. A second ad with the same id replaces the earlier
                // wrapper.
                cachedReactNativeBannerAds.put(result.getSuggestionId().toString(), bannerAdWrapper);

                WritableMap events = Arguments.createMap();
                events.putString(AD_ID_KEY, result.getSuggestionId().toString());
                events.putString(ZONE_ID_KEY, zoneId);
                events.putString(TITLE_KEY, result.getTitle());
                events.putString(DESCRIPTION_KEY, result.getDescription());
                events.putString(ICON_URL_KEY, result.getIconUrl());
                events.putString(CALL_TO_ACTION_TEXT_KEY, result.getCreative().getCallToActionText());
                events.putString(PORTRAIT_STATIC_IMAGE_URL_KEY, result.getCreative().getPortraitStaticImageUrl());
                events.putString(LANDSCAPE_STATIC_IMAGE_URL_KEY, result.getCreative().getLandscapeStaticImageUrl());

                sendEvent(getReactApplicationContext(), onAdAvailableNativeBannerCb, events);
            }

            @Override
            public void onFailed(String error) {
                WritableMap events = Arguments.createMap();
                events.putString(ERROR_KEY, error);
                events.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onErrorNativeBannerCb, events);
            }
        });
    }

    @ReactMethod
    public void requestNativeVideoAd(final String zoneId) {

        TapsellNativeManager.getNativeVideoAd(getCurrentActivity(), zoneId, new TapsellNativeVideoAdRequestListener() {
            @Override
            public void onAdAvailable(NativeVideoAd nativeVideoAd) {
                NativeVideoAdWrapper nativeVideoAdWrapper = new NativeVideoAdWrapper(nativeVideoAd);
                // Fill is reported only when the wrapper actually holds an ad. The wrapper is
                // still cached either way.
                if(nativeVideoAdWrapper.getAd() != null) {
                    nativeVideoAdWrapper.getAd().reportFilled(getCurrentActivity());
                    nativeVideoAdWrapper.setFillReported(true);
                }
                // Keyed by the suggestion id, which is also sent to JavaScript for the later shown
                // and clicked calls. Unlike banners, the payload has no image URLs.
                cachedReactNativeVideoAds.put(nativeVideoAd.getSuggestionId().toString(),nativeVideoAdWrapper);
                WritableMap events = Arguments.createMap();
                events.putString(AD_ID_KEY, nativeVideoAd.getSuggestionId().toString());
                events.putString(ZONE_ID_KEY, zoneId);
                events.putString(TITLE_KEY, nativeVideoAd.getTitle());
                events.putString(DESCRIPTION_KEY, nativeVideoAd.getDescription());
                events.putString(ICON_URL_KEY, nativeVideoAd.getIconUrl());
                events.putString(CALL_TO_ACTION_TEXT_KEY, nativeVideoAd.getCreative().getCallToActionText());

                sendEvent(getReactApplicationContext(), onAdAvailableNativeVideoCb, events);
            }

            @Override
            public void onError(String error) {
                WritableMap events = Arguments.createMap();
                events.putString(ERROR_KEY, error);
                events.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onErrorNativeVideoCb, events);
            }

            @Override
            public void onNoAdAvailable() {
                WritableMap events = Arguments.createMap();
                events.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onNoAdAvailableNativeVideoCb, events);
            }

            @Override
            public void onNoNetwork() {
                WritableMap events = Arguments.createMap();
                events.putString(ZONE_ID_KEY, zoneId);
                sendEvent(getReactApplicationContext(), onNoNetworkNativeVideoCb, events);
            }
        });
    }

    @ReactMethod
    public void onNativeBannerAdShown(final String id) {

        Logger.log("onNativeBannerAdShown");
        String error;
        if (cachedReactNativeBannerAds != null) {
            if (cachedReactNativeBannerAds.containsKey(id)) {
                BannerAdWrapper bannerAdWrapper = cachedReactNativeBannerAds.get(id);
                if (bannerAdWrapper != null && bannerAdWrapper.getAd() != null) {
                    Logger.log("valid ad wrapper");
                    if (!bannerAdWrapper.isDoneReported()) {
                        Logger.log("done state not reported");
                        bannerAdWrapper.getAd().reportDone(getCurrentActivity(), null);
                        bannerAdWrapper.setDoneReported(true);
                    }
                    // Puts back the same wrapper under the same key, which leaves the map's
                    // contents as they were.
                    cachedReactNativeBannerAds.put(id, bannerAdWrapper);
                    return;
                }
                error = "Clicked ad is null";
            } else {
                error = "Id passed for clicked native ad not found";
            }
        } else {
            error = "Invalid map of clicked native ads.";
        }

        Logger.log(error);
    }

    @ReactMethod
    public void onNativeBannerAdClicked(final String id) {
        Logger.log("onNativeBannerAdClicked");
        String error;
        if (cachedReactNativeBannerAds != null) {
            if (cachedReactNativeBannerAds.containsKey(id)) {
                BannerAdWrapper bannerAdWrapper = cachedReactNativeBannerAds.get(id);
                if (bannerAdWrapper != null && bannerAdWrapper.getAd() != null) {
                    Logger.log("call third party trackers");
                    // The creative and its tracker list are checked for null before iterating. A
                    // missing list simply skips tracking.
                    if (bannerAdWrapper.getAd().getCreative() != null && bannerAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls() != null) {
                        for (int i = 0; i < bannerAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls().size(); i++) {
                            Logger.log("call tracker:" + bannerAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls().get(i));
                            TrackerSender.send(bannerAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls().get(i));
                        }
                    }

                    if (!bannerAdWrapper.isDoneReported()) {
                        // The flag is set before reporting here, the reverse of the shown method.
                        // Either order leaves it true after the first report.
                        bannerAdWrapper.setDoneReported(true);
                        bannerAdWrapper.getAd().reportDone(getCurrentActivity(), null);
                    }
                    cachedReactNativeBannerAds.put(id, bannerAdWrapper);
                    // The URL opens in the current activity after tracking and reporting have been
                    // triggered.
                    String url = bannerAdWrapper.getAd().getCreative().getCallToActionUrl();
                    UrlOpener.open(getCurrentActivity(), url);
                    return;
                }
                error = "Clicked ad is null";
            } else {
                error = "Id passed for clicked native ad not found";
            }
        } else {
            error = "Invalid map of clicked native ads.";
        }

        Logger.log(error);
    }

    @ReactMethod
    public void onNativeVideoAdShown(final String id) {
        Logger.log("onNativeVideoAdShown");
        String error;
        if (cachedReactNativeVideoAds != null) {
            if (cachedReactNativeVideoAds.containsKey(id)) {
                NativeVideoAdWrapper nativeVideoAdWrapper = cachedReactNativeVideoAds.get(id);
                if (nativeVideoAdWrapper != null && nativeVideoAdWrapper.getAd() != null) {
                    Logger.log("valid ad wrapper");
                    if (!nativeVideoAdWrapper.isDoneReported()) {
                        Logger.log("done state not reported");
                        nativeVideoAdWrapper.getAd().reportDone(getCurrentActivity(), null);
                        nativeVideoAdWrapper.setDoneReported(true);
                    }
                    cachedReactNativeVideoAds.put(id, nativeVideoAdWrapper);
                    return;
                }
                error = "Clicked ad is null";
            } else {
                error = "Id passed for clicked native ad not found";
            }
        } else {
            error = "Invalid map of clicked native ads.";
        }

        Logger.log(error);
    }

    @ReactMethod
    public void onNativeVideoAdClicked(final String id) {
        Logger.log("onNativeVideoAdClicked");
        String error;
        if (cachedReactNativeVideoAds != null) {
            if (cachedReactNativeVideoAds.containsKey(id)) {
                NativeVideoAdWrapper nativeVideoAdWrapper = cachedReactNativeVideoAds.get(id);
                if (nativeVideoAdWrapper != null && nativeVideoAdWrapper.getAd() != null) {
                    Logger.log("call third party trackers");
                    if (nativeVideoAdWrapper.getAd().getCreative() != null && nativeVideoAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls() != null) {
                        for (int i = 0; i < nativeVideoAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls().size(); i++) {
                            TrackerSender.send(nativeVideoAdWrapper.getAd().getCreative().getThirdPartyTrackingUrls().get(i));
                        }
                    }

                    if (!nativeVideoAdWrapper.isDoneReported()) {
                        nativeVideoAdWrapper.setDoneReported(true);
                        nativeVideoAdWrapper.getAd().reportDone(getCurrentActivity(), null);
                    }
                    cachedReactNativeVideoAds.put(id, nativeVideoAdWrapper);
                    String url = nativeVideoAdWrapper.getAd().getCreative().getCallToActionUrl();
                    UrlOpener.open(getCurrentActivity(), url);
                    return;
                }
                error = "Clicked ad is null";
            } else {
                error = "Id passed for clicked native ad not found";
            }
        } else {
            error = "Invalid map of clicked native ads.";
        }

        Logger.log(error);
    }


    @ReactMethod
    public void initialize(final String appKey, final String userId) {
        TapsellFacade.initialize(getReactApplicationContext(), appKey, userId);
    }

    @ReactMethod
    public void getVersion(Callback callback) {
        if(callback != null) {
            callback.invoke(TapsellFacade.getVersion());
        }
    }

    @ReactMethod
    public void isDebugMode(Callback callback) {

        if(callback != null) {
            callback.invoke(TapsellFacade.isDebugMode(getReactApplicationContext()));
        }
    }

    /**
     * Returns the live shared map itself, so callers see and change the same entries this module
     * uses. Iterating it safely requires synchronizing on the map, as Collections.synchronizedMap
     * requires.
     */
    public static Map<String,NativeVideoAdWrapper> getCachedReactNativeVideoAds() {
        return cachedReactNativeVideoAds;
    }
}
