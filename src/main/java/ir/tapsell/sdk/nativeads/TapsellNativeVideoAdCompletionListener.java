package ir.tapsell.sdk.nativeads;

/**
 * Told when a native video ad was played to its end.
 */
public interface TapsellNativeVideoAdCompletionListener {
    /**
     * The id is the ad's suggestion id as a string, reported when the container's player
     * completes.
     */
    void onAdShowFinished(String suggestionId);
}
