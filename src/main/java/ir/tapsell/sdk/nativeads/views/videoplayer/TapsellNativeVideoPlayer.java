/*
 * Wraps one MediaPlayer and a SurfaceView that shows its frames. setVideoUri starts asynchronous
 * preparation; a play before onPrepared only sets a flag that onPrepared acts on, and pause clears
 * it. The surface callbacks attach and detach the display as the surface comes and goes. release
 * frees the MediaPlayer, after which the surface callbacks leave it alone.
 */
package ir.tapsell.sdk.nativeads.views.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import ir.tapsell.sdk.log.ExceptionLogger;

import java.io.IOException;

/**
 * A view that plays one video on a surface; play before the video is prepared starts it once it
 * is.
 */
public class TapsellNativeVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set by onPrepared; start and pause reach the MediaPlayer only while it is true.
     */
    private boolean prepared = false;
    /**
     * Pending play request; example: play then pause before preparation leaves it false, so the
     * video does not start when prepared.
     */
    private boolean playWhenPrepared = false;
    private boolean released = false;

    public TapsellNativeVideoPlayer(Context context) {
        super(context);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mediaPlayer.setOnPreparedListener(this);
    }

    public void setVideoUri(Uri uri) {
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            // prepareAsync returns at once and onPrepared follows later; a source that fails to
            // load is logged, and a pending play stays pending.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void play() {
        if (prepared)
            mediaPlayer.start();
        else
            playWhenPrepared = true;
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void release() {
        // Cleared so later play and pause calls skip the released MediaPlayer.
        prepared = false;
        released = true;
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        if (playWhenPrepared)
            player.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can be created or destroyed after release, and a released MediaPlayer throws
        // on setDisplay.
        if (!released)
            mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released)
            mediaPlayer.setDisplay(null);
    }
}
