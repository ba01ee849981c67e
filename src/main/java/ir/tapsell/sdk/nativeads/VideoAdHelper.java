/*
 * Drives playback of a native video ad. createVideoPlayer replaces the container's content with a
 * new player whose completion and click handlers act on the wrapper current at that time.
 * setVideoUri then loads the video, and play and pause keep the wrapper's started and playing
 * flags in step with the player. A click can open the same video in a full-screen dialog with its
 * own player. createVideoPlayer must run before setVideoUri, play or pause, since they use the
 * player it creates.
 */
package ir.tapsell.sdk.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

/**
 * Plays a native video ad in its container, keeping the wrapper's playback flags up to date.
 */
public class VideoAdHelper {
    private NativeVideoAdWrapper adWrapper;
    private TapsellNativeVideoAdCompletionListener completionListener;
    private TapsellNativeVideoPlayer player;
    private Uri videoUri;

    public VideoAdHelper(Context context, NativeVideoAdWrapper adWrapper, TapsellNativeVideoAdCompletionListener completionListener) {
        this.adWrapper = adWrapper;
        this.completionListener = completionListener;
    }

    public void setAdWrapper(NativeVideoAdWrapper adWrapper) {
        this.adWrapper = adWrapper;
    }

    /**
     * Puts a new player in the container in place of what it held.
     */
    public TapsellNativeVideoPlayer createVideoPlayer(ViewGroup container) {
        // The previous player's MediaPlayer is released before its view is removed.
        if (player != null)
            player.release();
        container.removeAllViews();
        // Captured so this player's handlers keep acting on this wrapper even after setAdWrapper
        // switches to another.
        final NativeVideoAdWrapper wrapper = adWrapper;
        player = new TapsellNativeVideoPlayer(container.getContext());
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finished is set before the listener runs, so ScrollListener no longer plays or
                // pauses the ad.
                wrapper.setFinished(true);
                wrapper.setPlaying(false);
                if (completionListener != null)
                    completionListener.onAdShowFinished(wrapper.getAd().getSuggestionId().toString());
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wrapper.isFullscreenOnClick())
                    showFullscreen(view.getContext());
            }
        });
        return player;
    }

    public void setVideoUri(Uri videoUri) {
        // Kept so the full-screen player can load the same video.
        this.videoUri = videoUri;
        player.setVideoUri(videoUri);
    }

    public void setCompletionListener(TapsellNativeVideoAdCompletionListener completionListener, Object extra) {
        this.completionListener = completionListener;
    }

    public void play() {
        adWrapper.setStarted(true);
        adWrapper.setPlaying(true);
        // Flags are set first; if the video is not yet prepared, the player starts it once
        // preparation ends.
        player.play();
    }

    public void pause() {
        adWrapper.setPlaying(false);
        player.pause();
    }

    /**
     * Pauses the ad in its container and plays its video in a full-screen dialog.
     */
    private void showFullscreen(Context viewContext) {
        // The in-container player is paused so the two players do not play at once.
        pause();
        final TapsellNativeVideoPlayer fullscreenPlayer = new TapsellNativeVideoPlayer(viewContext);
        fullscreenPlayer.setBackgroundColor(0xff000000);
        Dialog dialog = new Dialog(viewContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(fullscreenPlayer);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Each full-screen player is released when its dialog closes, however it is
                // dismissed.
                fullscreenPlayer.release();
            }
        });
        // The new player prepares the stored URI on its own, and play waits for that.
        fullscreenPlayer.setVideoUri(videoUri);
        fullscreenPlayer.play();
        dialog.show();
    }
}
