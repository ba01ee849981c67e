/*
 * Holds one native video ad with mutable flags: report flags that keep its fill and done reports
 * to one each, and playback flags that VideoAdHelper sets and ScrollListener reads to decide
 * whether to play or pause the ad. Setters store values as given.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.ads.NativeVideoAd;

/**
 * A native video ad with its report flags and the playback state of the AdVideo view showing it.
 */
public class NativeVideoAdWrapper {
    /**
     * Final, so a wrapper always refers to the ad it was built with.
     */
    private final NativeVideoAd ad;
    private boolean fillReported;
    private boolean doneReported;
    private boolean autoStart;
    private boolean fullscreenOnClick;
    private boolean finished;
    private boolean started;
    private boolean playing;

    public NativeVideoAdWrapper(NativeVideoAd ad) {
        this.ad = ad;
    }

    public NativeVideoAd getAd() {
        return ad;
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

    public boolean isAutoStart() {
        // When true, ScrollListener starts playback as soon as the container comes on screen.
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isFullscreenOnClick() {
        return fullscreenOnClick;
    }

    public void setFullscreenOnClick(boolean fullscreenOnClick) {
        this.fullscreenOnClick = fullscreenOnClick;
    }

    public boolean isFinished() {
        // Once true, ScrollListener no longer plays or pauses the ad; VideoAdHelper sets it when
        // playback completes.
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
