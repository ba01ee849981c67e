/*
 * Exercises the banner view manager through receiveCommand: command 1 with a zone id and a size
 * number loads an image ad, and other command numbers throw IllegalArgumentException. The
 * suggestion id is read from the filled report the server logged, then reused to check the done
 * report and the landing URL after a click.
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class BannerAdViewTest extends HostTest {
    private TapsellBannerView banner;

    @Before
    public void createBanner() {
        banner = host.createView(host.bannerAdViewManager, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Test
    public void bannerShowsTheZonesImageAtItsSizeAndOpensItsUrl() throws Exception {
        host.bannerAdViewManager.receiveCommand(banner, 1, JavaOnlyArray.of("native-banner", 2));
        host.waitFor(() -> banner.getDrawable() != null && banner.getHeight() > 0);
        float density = banner.getResources().getDisplayMetrics().density;
        // Size number 2 gives 320 by 100 dp, scaled by density and rounded; at density 2 that is
        // 640 by 200 pixels.
        assertEquals(Math.round(320 * density), banner.getWidth());
        assertEquals(Math.round(100 * density), banner.getHeight());
        String filled = host.server.getRequests().stream().filter(r -> r.endsWith("/filled")).findFirst().get();
        String id = filled.substring("POST /reports/".length(), filled.length() - "/filled".length());

        banner.performClick();
        host.waitFor(() -> host.server.getRequests().contains("POST /reports/" + id + "/done"));
        // The landing path ends in the id from index 35 on, which for a 36-character UUID string
        // is its last character.
        assertEquals(host.server.getBaseUrl() + "/landing/banner-" + id.substring(35),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void noZoneIdOrNoAdShowsNothingAndUnknownCommandsThrow() throws Exception {
        host.bannerAdViewManager.receiveCommand(banner, 1, JavaOnlyArray.of(null, 1));
        host.bannerAdViewManager.receiveCommand(banner, 1, JavaOnlyArray.of("empty", 1));
        host.waitFor(() -> true);
        // A null zone id sends no request, so the one request counted is the empty zone's fetch.
        assertEquals(1, host.server.getRequests().size());
        assertNull(banner.getDrawable());
        assertThrows(IllegalArgumentException.class,
                () -> host.bannerAdViewManager.receiveCommand(banner, 2, JavaOnlyArray.of("native-banner", 1)));
    }
}
