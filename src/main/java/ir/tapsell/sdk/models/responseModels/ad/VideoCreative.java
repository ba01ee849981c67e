/*
 * Gson model for a video creative that adds a video URL and VAST tracking data to the AdCreative
 * fields.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class represent json objects for video creatives
 */
public class VideoCreative extends AdCreative implements Serializable {
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("vastTrackingData")
    private VastTrackingData vastTrackingData;

    /**
     * Gets video url
     *
     * @return ad video url
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public VastTrackingData getVastTrackingData() {
        return vastTrackingData;
    }

    public boolean isValid() {
        // && binds tighter than ||, so creative type 2 passes with no rate, type 1 needs a
        // non-null rate, and any other type fails; the video URL, icon and CTA text and URL must
        // all be present.
        return getIconUrl() != null &&
                getCallToActionText() != null &&
                getCallToActionUrl() != null &&
                (getCreativeType() == 2 ||
                        getCreativeType() == 1 && getRate() != null) &&
                getVideoUrl() != null;
    }
}
