/*
 * Drives full-screen ads through the React Native module: requestAd fetches a zone's ad, with its
 * flag choosing whether the media is downloaded first, and showAd starts TapsellAdActivity, while
 * the module emits events the tests await by name. Before each test a media-info provider records
 * every data source given to a player and reports 1000 ms of media, so two seconds of host time
 * reach the end. Other tests cover failure events, expiry, the permission modes, the bandwidth cap
 * and direct subscribers.
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.ReactApplicationContext;

import ir.tapsell.sdk.advertising.DirectAdCallbackDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standins.AdServer;

public class FullScreenAdTest extends HostTest {
    private final List<String> played = new ArrayList<>();

    @Before
    public void recordWhatIsPlayed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The dataSource field is read by reflection; its scheme tells a cached file from a
            // streamed URL.
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @Test
    public void cachedAdIsShownFromItsFileToTheEnd() throws Exception {
        // true caches, so the media GET must already be logged once onAdAvailable arrives.
        host.module.requestAd("video", true);
        Map<String, Object> available = host.awaitEvent("onAdAvailable");
        assertTrue(host.server.getRequests().contains("GET /media/video.mp4"));
        host.module.showAd("video", false, false, 1, false);
        ActivityController<TapsellAdActivity> ad = host.startAdActivity();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ad.get().getRequestedOrientation());
        assertTrue(played.get(0).startsWith("file:"));
        assertEquals(available.get("ad_id"), host.awaitEvent("onOpened").get("ad_id"));
        // Two seconds pass the 1000 ms reported for the media, so the ad ends and the activity
        // finishes by itself.
        host.play(Duration.ofSeconds(2));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        Map<String, Object> finished = host.awaitEvent("onAdShowFinished");
        assertEquals(true, finished.get("completed"));
        assertEquals(true, finished.get("rewarded"));
        assertEquals("video", host.awaitEvent("onClosed").get("zone_id"));
        // The done report goes out on the background thread, so it is polled for; filled must also
        // have been sent exactly once.
        host.waitFor(() -> requests("/done") == 1);
        assertEquals(1, requests("/filled"));
    }

    @Test
    public void streamedAdClosedBeforeItsEndIsNotRewarded() throws Exception {
        // false streams: the first source is an http: URL and the media file is never fetched, as
        // checked at the end.
        host.module.requestAd("video", false);
        host.awaitEvent("onAdAvailable");
        host.module.showAd("video", false, true, 2, false);
        ActivityController<TapsellAdActivity> ad = host.startAdActivity();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ad.get().getRequestedOrientation());
        assertTrue(played.get(0).startsWith("http:"));
        // Back is ignored in this first show, so the activity keeps running.
        ad.get().onBackPressed();
        assertFalse(ad.get().isFinishing());

        host.module.requestAd("video", false);
        // Waiting for a second onAdAvailable tells the new ad apart from the first one.
        host.waitFor(() -> host.events("onAdAvailable").size() == 2);
        host.module.showAd("video", true, false, 3, false);
        ad = host.startAdActivity();
        // Orientation number 3 locks the orientation, and this time Back closes the ad.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, ad.get().getRequestedOrientation());
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        Map<String, Object> finished = host.awaitEvent("onAdShowFinished");
        // Closed early, the ad is neither completed nor rewarded and no done report is posted.
        assertEquals(false, finished.get("completed"));
        assertEquals(false, finished.get("rewarded"));
        assertFalse(host.server.getRequests().contains("GET /media/video.mp4"));
        assertEquals(0, requests("/done"));
    }

    @Test
    public void failuresAreReported() throws Exception {
        host.module.requestAd("empty", true);
        assertEquals("empty", host.awaitEvent("onNoAdAvailable").get("zone_id"));
        host.module.requestAd("broken", true);
        assertEquals("broken", host.awaitEvent("onError").get("zone_id"));
        // Showing a zone with no loaded ad raises onError for that zone, checked as the second
        // onError below.
        host.module.showAd("empty", false, false, 3, false);
        host.server.stop();
        host.module.requestAd("video", true);
        // With the server stopped the fetch cannot connect, which yields onNoNetwork rather than
        // onError.
        assertEquals("video", host.awaitEvent("onNoNetwork").get("zone_id"));
        assertEquals(2, host.events("onError").size());
        assertEquals("empty", host.events("onError").get(1).get("zone_id"));
        assertTrue(host.events("onAdAvailable").isEmpty());
    }

    @Test
    public void adExpiringBeforeItIsShownIsDropped() throws Exception {
        Path folder = Files.createTempDirectory("zones");
        Files.createDirectories(folder.resolve("zones"));
        // Copies the video zone stub with an expirationTimeInMillis five seconds ahead, inserted
        // before its title key.
        String expiring = new String(Files.readAllBytes(Paths.get("stubs/zones/video.json")))
                .replace("\"title\"", "\"expirationTimeInMillis\": " + (System.currentTimeMillis() + 5000) + ", \"title\"");
        Files.write(folder.resolve("zones/expiring.json"), expiring.getBytes());
        AdServer server = new AdServer(folder, 0);
        // The SDK reads its server base URL from this property, so requests now go to the new
        // server.
        System.setProperty("ir.tapsell.sdk.server", server.getBaseUrl());
        try {
            host.module.requestAd("expiring", false);
            String adId = (String) host.awaitEvent("onAdAvailable").get("ad_id");
            assertTrue(host.events("onExpiring").isEmpty());
            // Ten seconds of host time pass the five-second expiry, so onExpiring names the same
            // ad and showing it afterwards gives onError.
            host.play(Duration.ofSeconds(10));
            assertEquals(adId, host.awaitEvent("onExpiring").get("ad_id"));
            host.module.showAd("expiring", false, false, 3, false);
            assertEquals("expiring", host.awaitEvent("onError").get("zone_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void permissionIsAskedOnceInAutoModeAndNeverWhenDisabled() throws Exception {
        ShadowActivity activity = shadowOf(host.activity);
        // Mode 0 requests no permission.
        host.module.setPermissionHandlerConfig(0);
        host.module.requestAd("empty", false);
        assertNull(activity.getLastRequestedPermission());
        // Mode 1 asks for READ_PHONE_STATE once; the third request leaves the same request object
        // as the last one.
        host.module.setPermissionHandlerConfig(1);
        host.module.requestAd("empty", false);
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        host.module.requestAd("empty", false);
        assertSame(asked, activity.getLastRequestedPermission());
    }

    @Test
    public void permissionIsAskedOnEveryRequestUntilGrantedInInsistMode() throws Exception {
        ShadowActivity activity = shadowOf(host.activity);
        // Mode 2 asks again on each request until the permission is granted, after which the last
        // request stays the second one.
        host.module.setPermissionHandlerConfig(2);
        host.module.requestAd("empty", false);
        ShadowActivity.PermissionsRequest first = activity.getLastRequestedPermission();
        host.module.requestAd("empty", false);
        ShadowActivity.PermissionsRequest second = activity.getLastRequestedPermission();
        assertNotSame(first, second);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host.module.requestAd("empty", false);
        assertSame(second, activity.getLastRequestedPermission());
    }

    @Test
    public void cappedDownloadTakesAtLeastItsSizeOverTheCap() throws Exception {
        host.module.setMaxAllowedBandwidthUsage(1);
        long size = Files.size(Paths.get("stubs/media/video.mp4"));
        long start = System.nanoTime();
        host.module.requestAd("video", true);
        host.awaitEvent("onAdAvailable");
        // At 1 kB/s a file of size bytes takes at least size / 1024 seconds; a 2048-byte file, for
        // example, cannot be available before two seconds.
        assertTrue((System.nanoTime() - start) / 1e9 >= size / 1024.0);
    }

    @Test
    public void subscribersAndAReloadedModuleGetTheCallbacks() throws Exception {
        List<String> calls = new ArrayList<>();
        // Listeners subscribed on the dispatcher singleton for the video zone record each callback
        // by name.
        DirectAdCallbackDispatcher.getInstance().subscribeRequestCallbacks("video", new TapsellAdRequestListener() {
            public void onAdAvailable(TapsellAd ad) { calls.add("available"); }
            public void onNoAdAvailable() { calls.add("no ad"); }
            public void onError(String error) { calls.add("error"); }
            public void onExpiring(TapsellAd ad) { calls.add("expiring"); }
        });
        DirectAdCallbackDispatcher.getInstance().subscribeShowCallbacks("video", new TapsellAdShowListener() {
            public void onOpened(TapsellAd ad) { calls.add("opened"); }
            public void onClosed(TapsellAd ad) { calls.add("closed"); }
            public void onAdShowFinished(TapsellAd ad, boolean completed) { calls.add("finished " + completed); }
        });
        // A second React context resumed on the same activity acts as a reloaded bridge, and the
        // package's first module is used from here on.
        ReactApplicationContext reloaded = new ReactApplicationContext(host.activity);
        reloaded.onHostResume(host.activity);
        TapsellReactNativeModule module = (TapsellReactNativeModule) new TapsellReactNativePackage().createNativeModules(reloaded).get(0);
        module.requestAd("video", false);
        host.waitFor(() -> calls.contains("available"));
        module.showAd("video", false, false, 3, false);
        ActivityController<TapsellAdActivity> ad = host.startAdActivity();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // Four callbacks are expected: available, opened, closed and finished false.
        host.waitFor(() -> calls.size() == 4);
        module.requestAd("video", false);
        // Five JS events reach the reloaded context after the second request, yet calls stays at
        // its four entries and the first host context got no events.
        host.waitFor(() -> reloaded.getJsEvents().size() == 5);
        assertEquals(List.of("available", "opened", "closed", "finished false"), calls);
        assertTrue(host.reactContext.getJsEvents().isEmpty());
    }
}
