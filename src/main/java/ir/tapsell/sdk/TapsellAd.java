package ir.tapsell.sdk;

import ir.tapsell.sdk.ads.NativeVideoAd;

import java.io.File;
import java.io.Serializable;

/**
 * One fetched full-screen ad: the video suggestion it was made from, its zone, and the downloaded
 * video file when it was cached.
 */
public class TapsellAd implements Serializable {
    private final String zoneId;
    /**
     * Serialized along with the ad when it is passed to TapsellAdActivity as an intent extra, so
     * its type must be serializable too.
     */
    private final NativeVideoAd suggestion;
    private File cachedVideo;

    public TapsellAd(String zoneId, NativeVideoAd suggestion) {
        this.zoneId = zoneId;
        this.suggestion = suggestion;
    }

    public String getId() {
        // Names the cached video file and tells a zone's waiting ad from another; ads with equal
        // suggestion ids count as the same.
        return suggestion.getSuggestionId().toString();
    }

    public String getZoneId() {
        return zoneId;
    }

    public NativeVideoAd getSuggestion() {
        return suggestion;
    }

    /**
     * Null when the ad is streamed from its URL.
     */
    public File getCachedVideo() {
        return cachedVideo;
    }

    public void setCachedVideo(File cachedVideo) {
        this.cachedVideo = cachedVideo;
    }
}
