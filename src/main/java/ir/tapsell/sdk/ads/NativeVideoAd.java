package ir.tapsell.sdk.ads;

import android.content.Context;

import ir.tapsell.sdk.models.responseModels.ad.Suggestion;
import ir.tapsell.sdk.models.responseModels.ad.VideoCreative;

/**
 * A video ad, played in the app's layout or full screen.
 */
public class NativeVideoAd extends Suggestion<VideoCreative> implements AdItem {
    @Override
    public boolean isAvailable(Context context) {
        // Same rule as for banners: a creative that is present and valid, and no expiry.
        return getCreative() != null && getCreative().isValid() && !isExpired();
    }
}
