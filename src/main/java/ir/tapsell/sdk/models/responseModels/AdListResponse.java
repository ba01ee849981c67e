package ir.tapsell.sdk.models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to an ad request: {"ads": [...]}.
 */
public class AdListResponse<T> {
    @SerializedName("ads")
    private List<T> ads;

    public List<T> getAds() {
        return ads;
    }
}
