/*
 * Plays a full-screen ad's video and reports its lifecycle through DirectAdCallbackDispatcher. The
 * ad, orientation and back-key setting arrive as intent extras that TapsellFacade.showAd writes.
 * Opening is reported in onCreate; closing and the finish result are reported only when a
 * finishing activity is destroyed.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import ir.tapsell.sdk.advertising.DirectAdCallbackDispatcher;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

/**
 * Shows a full-screen ad: plays its video, from the cached file when there is one, and closes at
 * the end of it.
 */
public class TapsellAdActivity extends Activity implements MediaPlayer.OnCompletionListener {
    static final String EXTRA_AD = "ir.tapsell.sdk.AD";
    static final String EXTRA_ORIENTATION = "ir.tapsell.sdk.ORIENTATION";
    static final String EXTRA_BACK_DISABLED = "ir.tapsell.sdk.BACK_DISABLED";

    private TapsellAd ad;
    private TapsellNativeVideoPlayer player;
    private boolean completed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = (TapsellAd) getIntent().getSerializableExtra(EXTRA_AD);
        // With no orientation extra, the activity follows the device.
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        player = new TapsellNativeVideoPlayer(this);
        player.setBackgroundColor(0xff000000);
        setContentView(player);
        player.setOnCompletionListener(this);
        // A cached file is played when the ad has one; otherwise the video is streamed from the
        // creative's URL.
        player.setVideoUri(ad.getCachedVideo() != null ? Uri.fromFile(ad.getCachedVideo())
                : Uri.parse(ad.getSuggestion().getCreative().getVideoUrl()));
        player.play();
        DirectAdCallbackDispatcher.getInstance().notifyAdOpened(ad);
        // The zone's request listener is dropped once the ad opens.
        DirectAdCallbackDispatcher.getInstance().removeZoneListener(ad.getZoneId());
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stays false when the activity closes before the video ends, for example through the back
        // key.
        completed = true;
        ad.getSuggestion().reportDone(this, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(EXTRA_BACK_DISABLED, false))
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        player.release();
        // Only a finishing activity reports, so a destroy for a configuration change sends neither
        // callback.
        if (isFinishing()) {
            DirectAdCallbackDispatcher.getInstance().notifyAdClosed(this, ad);
            DirectAdCallbackDispatcher.getInstance().notifyAdShowFinished(this, ad, completed);
        }
        super.onDestroy();
    }
}
