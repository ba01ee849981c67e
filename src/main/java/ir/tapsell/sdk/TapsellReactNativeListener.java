package ir.tapsell.sdk;

/**
 * Full-screen ad callbacks as the React Native bridge re-emits them, each with zone and ad ids.
 */
public interface TapsellReactNativeListener {
    void onAdAvailable(String zoneId, String adId);

    /**
     * As the service sends it, rewarded always equals completed.
     */
    void onAdShowFinished(String zoneId, String adId, boolean completed, boolean rewarded);

    void onClosed(String zoneId, String adId);

    void onError(String zoneId, String error);

    void onExpiring(String zoneId, String adId);

    void onNoAdAvailable(String zoneId);

    /**
     * Sent when a full-screen request could not reach the server; no ad id exists then.
     */
    void onNoNetwork(String zoneId);

    void onOpened(String zoneId, String adId);
}
