/*
 * Tests native video ads: requestNativeVideoAd caches a NativeVideoAdWrapper under its ad id, and
 * the video view manager's command 1, taking that id and two flags, attaches a
 * TapsellNativeVideoPlayer to a VideoContainer. Tests read playback state from the wrapper while a
 * helper moves the container off and on screen and fires the scroll-changed listeners.
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyArray;

import ir.tapsell.sdk.nativeads.NativeVideoAdWrapper;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;
import ir.tapsell.sdk.nativeads.views.videoplayer.VideoContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

public class NativeVideoAdTest extends HostTest {

    private String requestAd() throws InterruptedException {
        // Counting first makes the wait end only on a new event, whose ad id is then returned.
        int before = host.events("onAdAvailableVideoNative").size();
        host.module.requestNativeVideoAd("video");
        host.waitFor(() -> host.events("onAdAvailableVideoNative").size() > before);
        return (String) host.awaitEvent("onAdAvailableVideoNative").get("ad_id");
    }

    private void scroll(VideoContainer container, float offScreenBy) {
        container.setTranslationY(offScreenBy);
        // Dispatching scroll-changed by reflection makes the view tree's listeners recheck
        // visibility after the move; callers pass 5000 pixels to push the container below the
        // screen and 0 to bring it back.
        ReflectionHelpers.callInstanceMethod(container.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void videoAdIsServedPlayedInItsViewAndClicked() throws Exception {
        String id = requestAd();
        Map<String, Object> ad = host.awaitEvent("onAdAvailableVideoNative");
        assertEquals("video", ad.get("zone_id"));
        assertEquals("Video ad", ad.get("title"));
        assertEquals("Install", ad.get("call_to_action_text"));
        assertTrue(ad.get("description") != null && ad.get("icon_url") != null);

        VideoContainer container = host.createView(host.videoViewManager, 320, 180);
        // With the first flag true the player attaches and starts at once.
        host.videoViewManager.receiveCommand(container, 1, JavaOnlyArray.of(id, true, false));
        assertTrue(container.getChildAt(0) instanceof TapsellNativeVideoPlayer);
        NativeVideoAdWrapper wrapper = TapsellReactNativeModule.getCachedReactNativeVideoAds().get(id);
        assertTrue(wrapper.isPlaying());
        host.play(Duration.ofSeconds(2));
        assertTrue(wrapper.isFinished());

        host.module.onNativeVideoAdShown(id);
        host.module.onNativeVideoAdClicked(id);
        // Shown and clicked lead to one click tracker hit, one done report, at least one filled
        // report and a VIEW intent for the landing URL.
        host.waitFor(() -> requests("/trackers/video/click") == 1);
        assertEquals(1, requests(id + "/done"));
        assertTrue(requests(id + "/filled") >= 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(host.server.getBaseUrl() + "/landing/video", opened.getDataString());
    }

    @Test
    public void failuresAreReportedByKind() throws Exception {
        // Empty, broken and unreachable cases each give their own event kind.
        host.module.requestNativeVideoAd("empty");
        assertEquals("empty", host.awaitEvent("onNoAdAvailableVideoNative").get("zone_id"));
        host.module.requestNativeVideoAd("broken");
        assertTrue(host.awaitEvent("onErrorVideoNative").get("error_message") != null);
        host.server.stop();
        host.module.requestNativeVideoAd("video");
        assertEquals("video", host.awaitEvent("onNoNetworkVideoNative").get("zone_id"));
    }

    @Test
    public void playbackFollowsAutoStartScrollingAndTheEnd() throws Exception {
        String id = requestAd();
        VideoContainer container = host.createView(host.videoViewManager, 320, 180);
        // With the first flag false the player stays paused even while on screen.
        host.videoViewManager.receiveCommand(container, 1, JavaOnlyArray.of(id, false, true));
        NativeVideoAdWrapper wrapper = TapsellReactNativeModule.getCachedReactNativeVideoAds().get(id);
        scroll(container, 0);
        assertFalse(wrapper.isPlaying());

        scroll(container, 5000);
        // Turning the first flag on while off screen does not start playback; it starts when the
        // container comes back, pauses when it leaves and resumes on return.
        host.videoViewManager.receiveCommand(container, 1, JavaOnlyArray.of(id, true, true));
        assertFalse(wrapper.isPlaying());
        scroll(container, 0);
        assertTrue(wrapper.isPlaying());
        scroll(container, 5000);
        assertFalse(wrapper.isPlaying());
        scroll(container, 0);
        assertTrue(wrapper.isPlaying());

        // Clicking the player shows a dialog and pauses playback.
        container.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wrapper.isPlaying());
        scroll(container, 0);
        host.play(Duration.ofSeconds(2));
        assertTrue(wrapper.isFinished());
        // Once finished, leaving and returning to the screen does not restart the video.
        scroll(container, 5000);
        scroll(container, 0);
        assertFalse(wrapper.isPlaying());
    }

    @Test
    public void unknownAdIdAttachesNoPlayerAndUnknownCommandsThrow() {
        VideoContainer container = host.createView(host.videoViewManager, 320, 180);
        // An unknown id attaches no child, and command 2 is not accepted.
        host.videoViewManager.receiveCommand(container, 1, JavaOnlyArray.of("unknown", true, false));
        assertEquals(0, container.getChildCount());
        assertThrows(IllegalArgumentException.class,
                () -> host.videoViewManager.receiveCommand(container, 2, JavaOnlyArray.of("unknown", true, false)));
    }
}
