/*
 * Tests native banner ads through the module: createNativeAdCache sets a zone's cache size,
 * requestNativeBannerAd answers with onAdAvailableNative carrying the ad's fields or with
 * onErrorBannerNative, and the shown and clicked calls hit trackers, report to the server and open
 * the landing page. An ad id ends in the banner's number, from which tracker and landing paths are
 * built.
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import standins.AdServer;

public class NativeBannerAdTest extends HostTest {
    /**
     * Banner numbers an id may end in; the id's text from index 35 on must be one of these.
     */
    private static final List<String> VALID_IDS = List.of("1", "2", "3", "4", "5");

    @Test
    public void bannerAdIsServedShownAndClicked() throws Exception {
        host.module.createNativeAdCache("native-banner", "SMALL");
        host.module.requestNativeBannerAd("native-banner");
        Map<String, Object> ad = host.awaitEvent("onAdAvailableNative");
        String id = (String) ad.get("ad_id");
        String number = id.substring(id.length() - 1);
        assertEquals("native-banner", ad.get("zone_id"));
        assertEquals("Banner ad " + number, ad.get("title"));
        assertEquals("Open", ad.get("call_to_action_text"));
        for (String key : List.of("description", "icon_url", "portrait_static_image_url", "landscape_static_image_url"))
            assertTrue(key, ad.get(key) != null);

        host.module.onNativeBannerAdShown(id);
        // Each call is made twice: every call hits a tracker, giving four hits of which two are on
        // the partner path, while filled and done are each seen once for the id.
        host.module.onNativeBannerAdShown(id);
        host.module.onNativeBannerAdClicked(id);
        host.module.onNativeBannerAdClicked(id);
        host.waitFor(() -> requests("/trackers/banner-" + number + "/") == 4);
        assertEquals(1, requests(id + "/filled"));
        assertEquals(1, requests(id + "/done"));
        assertEquals(2, requests("/trackers/banner-" + number + "/partner"));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Each of the two clicks queues its own VIEW intent for the landing page.
        for (int click = 0; click < 2; click++) {
            Intent opened = application.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(host.server.getBaseUrl() + "/landing/banner-" + number, opened.getDataString());
        }
    }

    @Test
    public void cacheKeepsItsSizeOfValidAdsAhead() throws Exception {
        String[] sizes = {"NONE", "SMALL", "MEDIUM"};
        int[] expected = {0, 2, 4};
        for (int i = 0; i < sizes.length; i++) {
            // Per size, a new server is started, the cache is left to fill and the server is
            // stopped, so later requests are served from the cache until an error event ends the
            // loop; the ads served before it equal the size: NONE 0, SMALL 2, MEDIUM 4.
            AdServer server = new AdServer(Paths.get("stubs"), 0);
            System.setProperty("ir.tapsell.sdk.server", server.getBaseUrl());
            host.module.createNativeAdCache("native-banner", sizes[i]);
            // An always-true wait lets the background fill finish before the server stops.
            host.waitFor(() -> true);
            server.stop();
            int served = host.events("onAdAvailableNative").size();
            int failed = host.events("onErrorBannerNative").size();
            do {
                host.module.requestNativeBannerAd("native-banner");
                host.waitFor(() -> host.events("onAdAvailableNative").size() + host.events("onErrorBannerNative").size()
                        > served + failed);
            } while (host.events("onErrorBannerNative").size() == failed);
            assertEquals(sizes[i], expected[i], host.events("onAdAvailableNative").size() - served);
        }
        for (Map<String, Object> ad : host.events("onAdAvailableNative"))
            assertTrue(VALID_IDS.contains(((String) ad.get("ad_id")).substring(35)));
        // Sizes other than these are rejected with this message.
        Exception invalid = assertThrows(Exception.class, () -> host.module.createNativeAdCache("native-banner", "LARGE"));
        assertEquals("invalid cache size", invalid.getMessage());
    }

    @Test
    public void unusableZonesAndUnknownIdsAreOnlyReported() throws Exception {
        host.module.requestNativeBannerAd("empty");
        host.module.requestNativeBannerAd("broken");
        host.waitFor(() -> host.events("onErrorBannerNative").size() == 2);
        assertEquals("empty", host.events("onErrorBannerNative").get(0).get("zone_id"));
        assertTrue(host.events("onErrorBannerNative").get(1).get("error_message") != null);
        // Unknown ids send no report, hit no tracker and open nothing.
        host.module.onNativeBannerAdShown("unknown");
        host.module.onNativeBannerAdClicked("unknown");
        host.waitFor(() -> true);
        assertEquals(0, requests("/reports/") + requests("/trackers/"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
