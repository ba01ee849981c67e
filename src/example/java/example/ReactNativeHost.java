package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import ir.tapsell.sdk.TapsellAdActivity;
import ir.tapsell.sdk.TapsellReactNativeModule;
import ir.tapsell.sdk.TapsellReactNativePackage;
import ir.tapsell.sdk.bannerads.BannerAdViewManager;
import ir.tapsell.sdk.nativeads.NativeVideoContainerViewManager;
import ir.tapsell.sdk.utils.TaskRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standins.AdServer;

/**
 * The host's side of a React Native app, as far as it runs here under Robolectric: it starts the
 * ad-server stand-in, points the SDK at it, resumes an activity and joins the package's module and
 * view managers to it, as React Native would.
 */
public class ReactNativeHost {
    public final AdServer server;
    public final Activity activity;
    public final ReactApplicationContext reactContext;
    public final TapsellReactNativeModule module;
    public final BannerAdViewManager bannerAdViewManager;
    public final NativeVideoContainerViewManager videoViewManager;

    public ReactNativeHost(Path stubs) throws IOException {
        // Built first, so its base URL exists before the SDK is told where to send requests.
        server = new AdServer(stubs, 0);
        System.setProperty("ir.tapsell.sdk.server", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = new ReactApplicationContext(activity);
        // Gives the context a current activity, as a resumed React Native host has.
        reactContext.onHostResume(activity);
        ReactPackage reactPackage = new TapsellReactNativePackage();
        // The package returns a one-element list holding only the module.
        module = (TapsellReactNativeModule) reactPackage.createNativeModules(reactContext).get(0);
        List<ViewManager> viewManagers = reactPackage.createViewManagers(reactContext);
        // The package lists the banner manager first and the video container manager second; these
        // casts depend on that order.
        bannerAdViewManager = (BannerAdViewManager) viewManagers.get(0);
        videoViewManager = (NativeVideoContainerViewManager) viewManagers.get(1);
        // No video is decoded here: the media player stand-in plays every one for a second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Lets the SDK's queued background work and what it posts to the main thread run, until the
     * condition holds.
     */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds in all, however many rounds it takes.
        long deadline = System.currentTimeMillis() + 20_000;
        do {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("Timed out waiting; JS got " + reactContext.getJsEvents());
            // A marker task for the SDK's background runner. The result of await is ignored: after
            // 100 ms without it, the loop still idles the main looper and checks again.
            CountDownLatch done = new CountDownLatch(1);
            TaskRunner.execute(done::countDown);
            done.await(100, TimeUnit.MILLISECONDS);
            // Runs what background work posted to the main thread, where callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean());
    }

    /**
     * Waits until JS got an event under the name, and returns the parameters of the last one.
     */
    public Map<String, Object> awaitEvent(String name) throws InterruptedException {
        // An earlier event of the same name satisfies this too, so a name awaited a second time
        // returns as soon as the first one exists.
        waitFor(() -> !events(name).isEmpty());
        List<Map<String, Object>> events = events(name);
        return events.get(events.size() - 1);
    }

    public List<Map<String, Object>> events(String name) {
        synchronized (reactContext.getJsEvents()) {
            // Each matching event's value is cast to WritableMap; any other value type fails with
            // a ClassCastException.
            return reactContext.getJsEvents().stream().filter(event -> event.getKey().equals(name))
                    .map(event -> ((WritableMap) event.getValue()).toHashMap())
                    .collect(Collectors.toList());
        }
    }

    /**
     * Lets the main thread's clock run on, as time passes on a device.
     */
    public void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Starts the activity that the SDK asked for last, as Android would.
     */
    public ActivityController<TapsellAdActivity> startAdActivity() {
        // Robolectric removes the intent from its queue, so each started activity is taken once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TapsellAdActivity.class, intent).setup();
    }

    /**
     * Creates a manager's view and lays it out in the activity, as React Native would.
     */
    public <T extends View> T createView(ViewManager<T> manager, int width, int height) {
        T view = manager.createView(new ThemedReactContext(reactContext, activity));
        activity.addContentView(view, new ViewGroup.LayoutParams(width, height));
        // Lets layout and whatever the view posted run before the view is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Stops the ad server once the SDK's queued requests are done.
     */
    public void stop() throws InterruptedException {
        // The loop checks its condition only after one round, so this still drains one round of
        // queued work.
        waitFor(() -> true);
        server.stop();
    }
}
