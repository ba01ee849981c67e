package ir.tapsell.sdk;

/**
 * Receives the direct (full-screen) ad callbacks that DirectAdCallbackDispatcher delivers on the
 * main thread.
 */
public interface DirectCommunicationService {
    /**
     * When true, an available ad is kept until it is shown, and dropped once finished or expiring.
     */
    boolean needsDirectAdCaching();

    void onDirectAdAvailable(String zoneId, TapsellAd ad);

    void onDirectNoAdAvailable(String zoneId);

    void onDirectError(String zoneId, String error);

    void onDirectAdExpiring(String zoneId, TapsellAd ad);

    /**
     * Unlike the request callbacks, the first argument is the ad's id; the zone is read from the
     * ad.
     */
    void onDirectAdOpened(String adId, TapsellAd ad);

    void onDirectAdClosed(String adId, TapsellAd ad);

    /**
     * completed is true only when the video played to its end.
     */
    void onDirectAdShowFinished(String zoneId, TapsellAd ad, boolean completed);

    void removeZoneListenerAfterDirectAdShowingWasCalled(String zoneId);

    void subscribeDirectAdRequestCallbacks(String zoneId, TapsellAdRequestListener listener);

    void subscribeDirectAdShowCallbacks(String zoneId, TapsellAdShowListener listener);
}
