/*
 * Shows a zone's image ad as a fixed-size banner. loadAd fetches the zone's ads and downloads the
 * first one's image on the TaskRunner, then posts to the main thread, where show sets the bitmap,
 * installs the click handler and asks for a new layout. onMeasure sizes the view from the banner
 * type, converting dp to pixels. A fetch or download error is logged and leaves the view as it
 * was.
 */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import ir.tapsell.sdk.ads.NativeBannerAd;
import ir.tapsell.sdk.log.ExceptionLogger;
import ir.tapsell.sdk.log.Logger;
import ir.tapsell.sdk.models.responseModels.ad.ImageCreative;
import ir.tapsell.sdk.network.requests.AdServerRequests;
import ir.tapsell.sdk.utils.TaskRunner;
import ir.tapsell.sdk.utils.UrlOpener;

import java.io.IOException;
import java.util.List;

/**
 * The BannerAd view: shows the image of a zone's ad at the size of its banner type; a click opens
 * the ad's call-to-action URL.
 */
public class TapsellBannerView extends ImageView {
    /**
     * Read by onMeasure; set by the constructor and replaced by the type passed to loadAd once the
     * ad is shown.
     */
    private TapsellBannerType bannerType;

    public TapsellBannerView(Context context, TapsellBannerType bannerType, String zoneId) {
        super(context);
        this.bannerType = bannerType;
        // FIT_CENTER scales the image to fit the banner box and keeps its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Fetches the zone's image ad in the background, reports it filled and shows its image.
     */
    public void loadAd(final Context context, final String zoneId, final TapsellBannerType type) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NativeBannerAd> ads = AdServerRequests.fetchAds(context, zoneId, NativeBannerAd.class);
                    if (ads.isEmpty()) {
                        Logger.log("No banner ad available in zone " + zoneId);
                        return;
                    }
                    final NativeBannerAd ad = ads.get(0);
                    ImageCreative creative = ad.getCreative();
                    // The landscape image is preferred and the portrait one is the fallback.
                    String imageUrl = creative.getLandscapeStaticImageUrl() != null
                            ? creative.getLandscapeStaticImageUrl() : creative.getPortraitStaticImageUrl();
                    byte[] image = AdServerRequests.readBytes(imageUrl);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    // Filled is reported only after the image bytes were read and decoded, so a
                    // failed download reports nothing.
                    ad.reportFilled(context);
                    // View methods must run on the main thread, so the result is posted there
                    // instead of calling show from the task.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            show(ad, bitmap, type);
                        }
                    });
                } catch (IOException | AdServerRequests.BrokenAnswerException e) {
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    private void show(final NativeBannerAd ad, Bitmap bitmap, TapsellBannerType type) {
        bannerType = type;
        setImageBitmap(bitmap);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlOpener.open(getContext(), ad.getCreative().getCallToActionUrl());
                // Done is reported after the URL is opened, on each click.
                ad.reportDone(getContext(), null);
            }
        });
        // The measured size depends on bannerType, which show may just have changed, so a new
        // layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bannerType == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Example: BANNER_320x50 at a density of 2.0 measures 640 by 100 pixels, whatever the
        // parent's measure specs allow.
        setMeasuredDimension(Math.round(bannerType.getWidth() * density), Math.round(bannerType.getHeight() * density));
    }
}
