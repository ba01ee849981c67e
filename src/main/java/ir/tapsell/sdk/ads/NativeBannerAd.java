package ir.tapsell.sdk.ads;

import android.content.Context;

import ir.tapsell.sdk.models.responseModels.ad.ImageCreative;
import ir.tapsell.sdk.models.responseModels.ad.Suggestion;

/**
 * An image ad, shown by the app in its own layout or by the banner view.
 */
public class NativeBannerAd extends Suggestion<ImageCreative> implements AdItem {
    @Override
    public boolean isAvailable(Context context) {
        // The null check comes first so isValid is never called on a missing creative.
        return getCreative() != null && getCreative().isValid() && !isExpired();
    }
}
