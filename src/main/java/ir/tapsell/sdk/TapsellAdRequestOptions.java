package ir.tapsell.sdk;

/**
 * Options of a full-screen ad request.
 */
public class TapsellAdRequestOptions {
    public static final int CACHE_TYPE_CACHED = 1;
    public static final int CACHE_TYPE_STREAMED = 2;

    /**
     * Any value but 1 streams, since only CACHE_TYPE_CACHED is checked for.
     */
    private int cacheType = CACHE_TYPE_STREAMED;

    /**
     * 1 downloads the video before the ad is reported available, 2 plays it from its URL.
     */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheType() {
        return cacheType;
    }
}
