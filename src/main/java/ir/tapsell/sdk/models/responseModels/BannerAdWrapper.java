package ir.tapsell.sdk.models.responseModels;

import ir.tapsell.sdk.ads.NativeBannerAd;

/**
 * A native banner ad with the flags that keep its fill and done reports to one each.
 */
public class BannerAdWrapper {
    /**
     * Null until setAd.
     */
    private NativeBannerAd ad;
    private boolean fillReported;
    /**
     * Set only by callers; the wrapper does not check or set the flags itself.
     */
    private boolean doneReported;

    public NativeBannerAd getAd() {
        return ad;
    }

    public void setAd(NativeBannerAd ad) {
        this.ad = ad;
    }

    public void setFillReported(boolean fillReported) {
        this.fillReported = fillReported;
    }

    public boolean isDoneReported() {
        return doneReported;
    }

    public void setDoneReported(boolean doneReported) {
        this.doneReported = doneReported;
    }
}
