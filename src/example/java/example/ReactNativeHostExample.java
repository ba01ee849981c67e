package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;

import ir.tapsell.sdk.TapsellAdActivity;
import ir.tapsell.sdk.TapsellReactNativeModule;
import ir.tapsell.sdk.TapsellStorage;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.nativeads.views.videoplayer.VideoContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import standins.AdvertisingIdBinder;

/**
 * What a React Native app's JS would do with the SDK, driven from the host's side: every event JS
 * receives, every callback's value and every request the ad server gets is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeHostExample {

    /**
     * The steps share state: the BannerAd view is given the same native-banner zone whose native
     * ad cache was created earlier.
     */
    @Test
    public void run() throws Exception {
        // On a device, Google Play services answers the advertising-id binding.
        PackageInfo playStore = new PackageInfo();
        // Registers a package under the Play Store's name in the shadow package manager, so a
        // check for that package finds it installed.
        playStore.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"),
                new AdvertisingIdBinder("38400000-8cf0-11bd-b23e-10b96e40000d", false));

        // The stubs path is relative, so it resolves against the working directory the test runs
        // in.
        ReactNativeHost host = new ReactNativeHost(Paths.get("stubs"));
        try {
            System.out.println("constants: " + host.module.getConstants());
            host.module.initialize("example-app-key", "example-user");
            // Requests are held back until the advertising id is stored; waitFor runs background
            // work and main-thread posts in rounds and fails after 20 seconds.
            host.waitFor(() -> TapsellStorage.getInstance().loadAdvertisingId(host.activity) != null);
            host.module.setDebugMode(true);
            host.module.isDebugMode(args -> System.out.println("isDebugMode -> " + args[0]));
            host.module.setAppUserId("example-user-2");
            host.module.getAppUserId(args -> System.out.println("getAppUserId -> " + args[0]));
            host.module.getVersion(args -> System.out.println("getVersion -> " + args[0]));
            host.module.setMaxAllowedBandwidthUsage(64);
            // Config 1 asks for READ_PHONE_STATE only once, so the first full-screen request
            // leaves a permission request on the activity's shadow, which is printed after the ad
            // becomes available.
            host.module.setPermissionHandlerConfig(1);

            System.out.println("-- full-screen ad");
            host.module.requestAd("video", true);
            host.awaitEvent("onAdAvailable");
            System.out.println("permission asked: " + shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);
            host.module.showAd("video", true, false, 1, false);
            // Robolectric does not start the activity the SDK asked for; this builds it from the
            // last started intent and runs it to the resumed state.
            ActivityController<TapsellAdActivity> adActivity = host.startAdActivity();
            host.play(Duration.ofSeconds(2));
            // Destroying the finishing activity is what makes it report closed and show-finished.
            adActivity.pause().stop().destroy();
            host.awaitEvent("onAdShowFinished");

            System.out.println("-- native banner ad");
            host.module.createNativeAdCache("native-banner", "SMALL");
            host.module.requestNativeBannerAd("native-banner");
            String bannerId = (String) host.awaitEvent("onAdAvailableNative").get("ad_id");
            host.module.onNativeBannerAdShown(bannerId);
            host.module.onNativeBannerAdClicked(bannerId);

            System.out.println("-- native video ad and the AdVideo view");
            host.module.requestNativeVideoAd("video");
            String videoId = (String) host.awaitEvent("onAdAvailableVideoNative").get("ad_id");
            VideoContainer adVideo = host.createView(host.videoViewManager, 320, 180);
            host.videoViewManager.receiveCommand(adVideo, 1, JavaOnlyArray.of(videoId, true, false));
            host.module.onNativeVideoAdShown(videoId);
            host.play(Duration.ofSeconds(2));
            System.out.println("AdVideo played to its end: "
                    + TapsellReactNativeModule.getCachedReactNativeVideoAds().get(videoId).isFinished());

            System.out.println("-- BannerAd view");
            TapsellBannerView banner = host.createView(host.bannerAdViewManager,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            host.bannerAdViewManager.receiveCommand(banner, 1, JavaOnlyArray.of("native-banner", 1));
            // The banner's image is filled in asynchronously, so the view is laid out but empty
            // until the drawable is set.
            host.waitFor(() -> banner.getDrawable() != null);
            System.out.println("BannerAd shows its image at " + banner.getWidth() + "x" + banner.getHeight() + " px");
            banner.performClick();
            // getNextStartedActivity consumes intents; the full-screen ad's intent was taken when
            // its activity was built, so this one comes from the banner click.
            System.out.println("opened: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

            System.out.println("-- a zone with no ads");
            host.module.requestAd("empty", false);
            host.awaitEvent("onNoAdAvailable");
            // Waits until the server has seen a request whose path contains /done, so that request
            // is among those printed at the end.
            host.waitFor(() -> host.server.getRequests().stream().anyMatch(r -> r.contains("/done")));
        } finally {
            // Runs in finally so the server stops even when a step fails; stop first lets one more
            // round of queued work run.
            host.stop();
        }
        System.out.println("-- events JS received");
        for (Map.Entry<String, Object> event : host.reactContext.getJsEvents())
            System.out.println(event.getKey() + " " + event.getValue());
        System.out.println("-- requests the ad server got");
        host.server.getRequests().forEach(System.out::println);
    }
}
