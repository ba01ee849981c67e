package ir.tapsell.sdk;

/**
 * Answer of a native banner ad request, delivered on the main thread.
 */
public interface AdRequestCallback {
    void onResponse(String[] adIds);

    void onFailed(String error);
}
