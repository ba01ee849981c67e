/*
 * Exposes a React Native view named AdVideo. Its single command, setAdId, binds a cached native
 * video ad to a VideoContainer and builds a player for it. The constructor makes one
 * VideoAdHelper, and every command reuses it by swapping in the looked-up wrapper, so all
 * containers of this manager share that helper and its current ad. On each setAdId the command
 * resets the wrapper's started and finished flags, sizes the new player to the container, gives
 * the helper the ad's video URL, and starts playback only when the container is visible and
 * autostart was requested. It then re-registers a scroll listener.
 */
package ir.tapsell.sdk.nativeads;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.TapsellReactNativeModule;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;
import ir.tapsell.sdk.nativeads.views.videoplayer.VideoContainer;
import ir.tapsell.sdk.utils.UrlOpener;

import java.util.Map;

public class NativeVideoContainerViewManager extends SimpleViewManager<VideoContainer> implements NoProguard {
    private static final String REACT_CLASS_AD_VIDEO = "AdVideo";
    /**
     * Must match the value mapped to setAdId in getCommandsMap, since receiveCommand switches on
     * this id.
     */
    private static final int COMMAND_SET_ADID = 1;
    /**
     * Layout of the setAdId argument array: ad id at index 0, autostart flag at index 1,
     * fullscreen-on-click flag at index 2.
     */
    private static final int AD_ID_INDEX = 0;
    private static final int AUTO_START_INDEX = 1;
    private static final int FULLSCREEN_ON_CLICK_INDEX = 2;

    private TapsellNativeVideoPlayer videoPlayer;
    private ReactApplicationContext context;
    VideoAdHelper videoAdHelper;
    NativeVideoAdWrapper adWrapper;
    private ScrollListener scrollListener;

    public NativeVideoContainerViewManager(ReactApplicationContext reactContext) {
        context = reactContext;
        // adWrapper is still null at this point; receiveCommand later supplies the real wrapper
        // through setAdWrapper before any player is built.
        videoAdHelper = new VideoAdHelper(context, adWrapper, null);
    }

    @Override
    protected VideoContainer createViewInstance(ThemedReactContext reactContext) {
        return new VideoContainer(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "setAdId", COMMAND_SET_ADID
        );
    }

    @Override
    public String getName() {
        return REACT_CLASS_AD_VIDEO;
    }

    @Override
    public void receiveCommand(final VideoContainer root, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_SET_ADID:
                // Cleared first, so an id that is null or not in the cache leaves the manager with
                // no current ad instead of the previous one.
                adWrapper = null;
                if (args != null && args.getString(AD_ID_INDEX) != null) {
                    // Looks the ad up by its string id in the module's cache of React Native video
                    // ads; a miss yields null and skips player setup.
                    adWrapper = TapsellReactNativeModule.getCachedReactNativeVideoAds().get(args.getString(AD_ID_INDEX));
                    if (adWrapper != null) {
                        adWrapper.setAutoStart(args.getBoolean(AUTO_START_INDEX));
                        adWrapper.setFullscreenOnClick(args.getBoolean(FULLSCREEN_ON_CLICK_INDEX));
                        // Clears both flags so that binding a wrapper a second time starts its
                        // playback state from the beginning.
                        adWrapper.setFinished(false);
                        adWrapper.setStarted(false);
                        videoAdHelper.setAdWrapper(adWrapper);

                        // The helper builds the player inside root, so setAdWrapper has to run
                        // before this call.
                        videoPlayer = videoAdHelper.createVideoPlayer(root);
                        // Forces an immediate measure and layout at the container's current width
                        // and height with EXACTLY specs, so the container and the new player get
                        // their sizes without waiting for a later layout pass.
                        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
                        videoPlayer.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                        videoPlayer.layout(videoPlayer.getLeft(), videoPlayer.getTop(), videoPlayer.getRight(), videoPlayer.getBottom());
                        videoPlayer.setBackgroundColor(Color.BLACK);

                        // Requires the cached ad to carry a creative with a video URL.
                        videoAdHelper.setVideoUri(Uri.parse(adWrapper.getAd().getCreative().getVideoUrl()));
                        videoAdHelper.setCompletionListener(new TapsellNativeVideoAdCompletionListener() {
                            @Override
                            public void onAdShowFinished(String suggestionId) {

                            }
                        }, null);
                        // Playback starts only if both checks hold; otherwise the wrapper is
                        // marked as not playing, so its playing flag matches what the helper was
                        // told.
                        if (UrlOpener.isVisibleOnScreen(root, root.getContext()) && adWrapper.isAutoStart()) {
                            adWrapper.setPlaying(true);
                            videoAdHelper.play();
                        } else
                            adWrapper.setPlaying(false);
                    }
                    // Registered on every setAdId, including lookup misses; the previous one is
                    // removed first, as the manager drives one ad at a time.
                    if (scrollListener != null)
                        scrollListener.container.getRootView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                    scrollListener = new ScrollListener(this, root);
                    root.getRootView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                }
                break;

            default:
                // Any id other than COMMAND_SET_ADID fails loudly rather than being ignored.
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %d received by %s.",
                        commandId,
                        NativeVideoContainerViewManager.class.getSimpleName()));
        }
    }

}
