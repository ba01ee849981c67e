package ir.tapsell.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's direct communication service: turns each direct ad callback into a call of the React
 * Native listener and of the listeners subscribed for the ad's zone.
 */
public class TapsellReactNative implements DirectCommunicationService {

    /**
     * One service for the whole process, since DirectAdCallbackDispatcher keeps the first one it
     * gets. A module constructed again (a reload) replaces only the listener.
     */
    private static final TapsellReactNative instance = new TapsellReactNative();

    /**
     * Volatile because a reload replaces the listener while callbacks may be reading it.
     */
    private volatile TapsellReactNativeListener listener;
    /**
     * One listener per zone; subscribing again replaces the zone's earlier listener.
     */
    private final Map<String, TapsellAdRequestListener> requestListeners = new HashMap<>();
    private final Map<String, TapsellAdShowListener> showListeners = new HashMap<>();

    private TapsellReactNative() {
    }

    public static TapsellReactNative newInstance(TapsellReactNativeListener listener) {
        // Nothing is created: the one instance gets the new listener and is returned.
        instance.listener = listener;
        return instance;
    }

    static TapsellReactNative getInstance() {
        return instance;
    }

    @Override
    public boolean needsDirectAdCaching() {
        // The bridge shows an ad later, by its zone, so it must be kept until then.
        return true;
    }

    @Override
    public void onDirectAdAvailable(String zoneId, TapsellAd ad) {
        // Before any listener is set, callbacks reach only the zone listeners.
        if (listener != null)
            listener.onAdAvailable(zoneId, ad.getId());
        TapsellAdRequestListener requestListener = requestListeners.get(zoneId);
        if (requestListener != null)
            requestListener.onAdAvailable(ad);
    }

    @Override
    public void onDirectNoAdAvailable(String zoneId) {
        if (listener != null)
            listener.onNoAdAvailable(zoneId);
        TapsellAdRequestListener requestListener = requestListeners.get(zoneId);
        if (requestListener != null)
            requestListener.onNoAdAvailable();
    }

    @Override
    public void onDirectError(String zoneId, String error) {
        if (listener != null)
            listener.onError(zoneId, error);
        TapsellAdRequestListener requestListener = requestListeners.get(zoneId);
        if (requestListener != null)
            requestListener.onError(error);
    }

    /**
     * A full-screen request that could not reach the server.
     */
    void onNoNetwork(String zoneId) {
        // No zone listener hears this; only the bridge listener does.
        if (listener != null)
            listener.onNoNetwork(zoneId);
    }

    @Override
    public void onDirectAdExpiring(String zoneId, TapsellAd ad) {
        if (listener != null)
            listener.onExpiring(zoneId, ad.getId());
        TapsellAdRequestListener requestListener = requestListeners.get(zoneId);
        if (requestListener != null)
            requestListener.onExpiring(ad);
    }

    @Override
    public void onDirectAdOpened(String adId, TapsellAd ad) {
        // The zone comes from the ad, since the first argument is the ad's id.
        if (listener != null)
            listener.onOpened(ad.getZoneId(), adId);
        TapsellAdShowListener showListener = showListeners.get(ad.getZoneId());
        if (showListener != null)
            showListener.onOpened(ad);
    }

    @Override
    public void onDirectAdClosed(String adId, TapsellAd ad) {
        if (listener != null)
            listener.onClosed(ad.getZoneId(), adId);
        TapsellAdShowListener showListener = showListeners.get(ad.getZoneId());
        if (showListener != null)
            showListener.onClosed(ad);
    }

    @Override
    public void onDirectAdShowFinished(String zoneId, TapsellAd ad, boolean completed) {
        // A completed ad is a rewarded one.
        if (listener != null)
            listener.onAdShowFinished(zoneId, ad.getId(), completed, completed);
        TapsellAdShowListener showListener = showListeners.get(zoneId);
        if (showListener != null)
            showListener.onAdShowFinished(ad, completed);
    }

    @Override
    public void removeZoneListenerAfterDirectAdShowingWasCalled(String zoneId) {
        // Only the request listener goes; show listeners stay for opened, closed and finished.
        requestListeners.remove(zoneId);
    }

    @Override
    public void subscribeDirectAdRequestCallbacks(String zoneId, TapsellAdRequestListener listener) {
        requestListeners.put(zoneId, listener);
    }

    @Override
    public void subscribeDirectAdShowCallbacks(String zoneId, TapsellAdShowListener listener) {
        showListeners.put(zoneId, listener);
    }
}
