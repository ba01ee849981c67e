/*
 * Read-only Gson model for an interactive creative: call-to-action URL and type, an ActionInfo, a
 * skip start percentage, vibration patterns and VAST tracking data. Fields are filled only by
 * deserialization through their SerializedName keys, as the class has no setters.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents interactive creative for ads
 */
public abstract class InteractiveCreative extends Creative implements Serializable {
    @SerializedName("ctaUrl")
    private String ctaUrl;
    @SerializedName("ctaType")
    private Integer ctaType;
    @SerializedName("action")
    private ActionInfo action;
    @SerializedName("skipStartPercentage")
    private SkipPercentage skipStartPercentage;
    @SerializedName("vibrationPatterns")
    private List<VibrationPattern> vibrationPatterns;
    @SerializedName("vastTrackingData")
    private VastTrackingData vastTrackingData;

    /**
     * Returns the nested object as deserialized; null when the key is absent.
     */
    public ActionInfo getAction() {
        return action;
    }

    public SkipPercentage getSkipStartPercentage() {
        return skipStartPercentage;
    }

    /**
     * Returns call to action url
     * @return ad ctaUrl
     */
    public String getCtaUrl() {
        return ctaUrl;
    }

    /**
     * Returns type of cta.
     * @return cta type
     */
    public Integer getCtaType() {
        return ctaType;
    }

    public List<VibrationPattern> getVibrationPatterns() {
        return vibrationPatterns;
    }

    /**
     * Returns the shared tracking object itself, so reported flags set on it are visible to every
     * holder of this creative.
     */
    public VastTrackingData getVastTrackingData() {
        return vastTrackingData;
    }
}
