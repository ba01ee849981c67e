package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class represent json objects for the main creative
 */
public abstract class AdCreative extends Creative implements Serializable {
    /**
     * Shared fields for image and video creatives; subclasses decide validity from these.
     */
    @SerializedName("callToActionUrl")
    private String callToActionUrl;
    @SerializedName("callToActionText")
    private String callToActionText;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("thirdPartyTrackingUrls")
    private List<String> thirdPartyTrackingUrls;
    /**
     * Primitive int, so a missing key reads as 0, which neither validity check accepts.
     */
    @SerializedName("creativeType")
    private int creativeType;
    /**
     * Boxed so a missing rate is null; type 1 creatives need it.
     */
    @SerializedName("rate")
    private Double rate;

    /**
     * Gets Call to action url
     *
     * @return Call to action url
     */
    public String getCallToActionUrl() {
        return callToActionUrl;
    }

    /**
     * Gets Call to action text
     *
     * @return Call to action text
     */
    public String getCallToActionText() {
        return callToActionText;
    }

    /**
     * Gets icon url of the ad
     *
     * @return ad icon url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Gets third party tracking urls
     *
     * @return third party tracking urls
     */
    public List<String> getThirdPartyTrackingUrls() {
        return thirdPartyTrackingUrls;
    }

    /**
     * Gets creative type
     *
     * @return creative type
     */
    public int getCreativeType() {
        return creativeType;
    }

    /**
     * gets rate
     *
     * @return rate of this item
     */
    public Double getRate() {
        return rate;
    }
}
