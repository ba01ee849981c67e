package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.ads.NativeVideoAd;

/**
 * Answer of a native video ad request, delivered on the main thread.
 */
public interface TapsellNativeVideoAdRequestListener {
    /**
     * The first ad of the server's answer.
     */
    void onAdAvailable(NativeVideoAd nativeVideoAd);

    void onError(String error);

    void onNoAdAvailable();

    /**
     * The ad server could not be reached.
     */
    void onNoNetwork();
}
