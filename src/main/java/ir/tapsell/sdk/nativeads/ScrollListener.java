package ir.tapsell.sdk.nativeads;

import android.view.ViewTreeObserver;

import ir.tapsell.sdk.nativeads.views.videoplayer.VideoContainer;
import ir.tapsell.sdk.utils.UrlOpener;

/**
 * Plays the manager's auto-start ad when its container comes on screen, and pauses it when the
 * container leaves the screen, until the ad has finished.
 */
public class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final NativeVideoContainerViewManager manager;
    final VideoContainer container;

    public ScrollListener(NativeVideoContainerViewManager manager, VideoContainer container) {
        this.manager = manager;
        this.container = container;
    }

    @Override
    public void onScrollChanged() {
        // Read on every scroll, so a new wrapper on the manager takes effect at the next one.
        NativeVideoAdWrapper adWrapper = manager.adWrapper;
        if (adWrapper == null || adWrapper.isFinished())
            return;
        boolean visible = UrlOpener.isVisibleOnScreen(container, container.getContext());
        // Plays only an auto-start ad, but pauses any playing ad that leaves the screen.
        if (visible && !adWrapper.isPlaying() && adWrapper.isAutoStart())
            manager.videoAdHelper.play();
        else if (!visible && adWrapper.isPlaying())
            manager.videoAdHelper.pause();
    }
}
