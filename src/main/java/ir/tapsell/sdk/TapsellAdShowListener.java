package ir.tapsell.sdk;

/**
 * Show callbacks of a full-screen ad, subscribed per zone.
 */
public interface TapsellAdShowListener {
    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);

    /**
     * completed is false when the ad closed before its video ended.
     */
    void onAdShowFinished(TapsellAd ad, boolean completed);
}
