package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class represent json objects for image creatives
 */
public class ImageCreative extends AdCreative implements Serializable {
    @SerializedName("portraitStaticImageUrl")
    private String portraitStaticImageUrl;
    @SerializedName("landscapeStaticImageUrl")
    private String landscapeStaticImageUrl;

    /**
     * Gets portrait static image url
     *
     * @return portrait static image url
     */
    public String getPortraitStaticImageUrl() {
        return portraitStaticImageUrl;
    }

    /**
     * Gets landscape static image url
     *
     * @return landscape static image url
     */
    public String getLandscapeStaticImageUrl() {
        return landscapeStaticImageUrl;
    }

    /**
     * Valid only when icon, call-to-action text and url are present, the creative type is 2, or 1
     * with a rate, and at least one orientation image exists. Any other type fails.
     */
    public boolean isValid() {
        return getIconUrl() != null &&
                getCallToActionText() != null &&
                getCallToActionUrl() != null &&
                (getCreativeType() == 2 ||
                        getCreativeType() == 1 && getRate() != null) &&
                (getPortraitStaticImageUrl() != null || getLandscapeStaticImageUrl() != null);
    }
}
