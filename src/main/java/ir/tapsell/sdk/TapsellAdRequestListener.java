package ir.tapsell.sdk;

/**
 * Request callbacks of a full-screen ad, subscribed per zone.
 */
public interface TapsellAdRequestListener {
    void onAdAvailable(TapsellAd ad);

    void onNoAdAvailable();

    void onError(String error);

    /**
     * Sent only while this same ad is still waiting unshown in its zone.
     */
    void onExpiring(TapsellAd ad);
}
