/*
 * Runs the bridge module that HostTest supplies in `host` against Robolectric, checking its
 * constants, settings callbacks and debug logging, and the advertising-id fetch that `initialize`
 * starts. It also checks the utilities that count ad history, pick ads out of a list and validate
 * creatives. The advertising-id tests follow one order: `installPlayServices` prepares the device,
 * `initialize` stores the id and flag, and the first request the server records is then compared
 * as "METHOD /path?query".
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.tapsell.sdk.ads.NativeBannerAd;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.models.responseModels.AdListResponse;
import ir.tapsell.sdk.models.responseModels.ad.ImageCreative;
import ir.tapsell.sdk.models.responseModels.ad.VideoCreative;
import ir.tapsell.sdk.models.timing.TimedState;
import ir.tapsell.sdk.utils.AdHistory;
import ir.tapsell.sdk.utils.AdListUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standins.AdvertisingIdBinder;

public class SettingsAndUtilitiesTest extends HostTest {
    private static final String ADVERTISING_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Play Store counts as installed once a package with its name exists. Binding to the
     * advertising-id component then yields `AdvertisingIdBinder`, which answers transaction 1 with
     * `ADVERTISING_ID` and transaction 2 with 1 or 0 for the flag.
     */
    private void installPlayServices(boolean limitAdTracking) {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(application.getPackageManager()).installPackage(playStore);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"),
                new AdvertisingIdBinder(ADVERTISING_ID, limitAdTracking));
    }

    /**
     * The wait must come before `requestAd`, because the id and flag are fetched after
     * `initialize` returns; a request sent earlier could lack the id. Awaiting `onNoAdAvailable`
     * makes sure the request reached the server before `get(0)` reads it, and `get(0)` relies on
     * the ad request being the first request recorded.
     */
    private String adRequestAfterInitialize(boolean limitAdTracking) throws InterruptedException {
        host.module.initialize("app-key", "user-1");
        TapsellStorage storage = TapsellStorage.getInstance();
        host.waitFor(() -> storage.loadAdvertisingId(application) != null && storage.loadLimitAdTracking(application) == limitAdTracking);
        host.module.requestAd("empty", false);
        host.awaitEvent("onNoAdAvailable");
        return host.server.getRequests().get(0);
    }

    @Test
    public void constantsGiveTheBannerTypesValues() {
        // Each banner type's value sits under its enum name, `fromValue` maps the value back to
        // the type, and each name is built from its size. For example, width 320 and height 50
        // must give `BANNER_320x50`.
        Map<String, Object> constants = host.module.getConstants();
        for (TapsellBannerType type : TapsellBannerType.values()) {
            assertEquals(type.getValue(), constants.get(type.name()));
            assertEquals(type, TapsellBannerType.fromValue(type.getValue()));
            assertEquals(type.name(), "BANNER_" + type.getWidth() + "x" + type.getHeight());
        }
        assertEquals("onAdShowFinished", constants.get("ON_AD_SHOW_FINISHED_EVENT"));
        assertEquals(5, constants.get("ROTATION_LOCKED_REVERSED_PORTRAIT"));
        assertEquals("MEDIUM", constants.get("CACHE_SIZE_MEDIUM"));
    }

    @Test
    public void initializeFetchesTheAdvertisingIdThatAdRequestsSend() throws Exception {
        installPlayServices(false);
        assertEquals("GET /ads/empty?appKey=app-key&userId=user-1&advertisingId=" + ADVERTISING_ID, adRequestAfterInitialize(false));
    }

    @Test
    public void limitedAdTrackingKeepsTheIdOutOfAdRequests() throws Exception {
        installPlayServices(true);
        // The id is still stored here, since the wait required it to be non-null, but with the
        // flag true the request leaves out the `advertisingId` parameter.
        assertEquals("GET /ads/empty?appKey=app-key&userId=user-1", adRequestAfterInitialize(true));
    }

    @Test
    public void withoutPlayStoreNothingIsStored() throws Exception {
        host.module.initialize("app-key", null);
        host.waitFor(() -> true);
        assertNull(TapsellStorage.getInstance().loadAdvertisingId(application));
    }

    @Test
    public void aStoredIdIsNotFetchedAgain() throws Exception {
        installPlayServices(false);
        // With an id already saved, `initialize` must not bind to the service: no connection is
        // recorded, and the saved value is not overwritten.
        TapsellStorage.getInstance().saveAdvertisingId(application, "stored-id");
        host.module.initialize("app-key", null);
        host.waitFor(() -> true);
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
        assertEquals("stored-id", TapsellStorage.getInstance().loadAdvertisingId(application));
    }

    @Test
    public void settingsCallbacksGetTheStoredValuesOnce() throws Exception {
        // Values are added only by callbacks, so the exact three-element list proves each non-null
        // callback ran once, in call order, and the null callbacks that follow neither threw nor
        // added anything.
        List<Object> values = new ArrayList<>();
        host.module.setAppUserId("user-2");
        host.module.getAppUserId(args -> values.add(args[0]));
        host.module.setDebugMode(true);
        host.module.isDebugMode(args -> values.add(args[0]));
        host.module.getVersion(args -> values.add(args[0]));
        host.module.getVersion(null);
        host.module.isDebugMode(null);
        host.module.getAppUserId(null);
        // The non-greedy group takes the first version element after the `react-native-ad-bridge`
        // artifactId in `pom.xml`.
        Matcher version = Pattern.compile("<artifactId>react-native-ad-bridge</artifactId>\\s*<version>(.*?)</version>")
                .matcher(new String(Files.readAllBytes(Paths.get("pom.xml"))));
        assertTrue(version.find());
        assertEquals(List.of("user-2", true, version.group(1)), values);
    }

    @Test
    public void debugLoggingPrintsOnlyInDebugMode() {
        host.module.setDebugMode(false);
        host.module.onNativeBannerAdShown("unknown");
        assertTrue(ShadowLog.getLogsForTag("Tapsell").isEmpty());
        host.module.setDebugMode(true);
        host.module.onNativeBannerAdShown("unknown");
        assertFalse(ShadowLog.getLogsForTag("Tapsell").isEmpty());
    }

    @Test
    public void adHistoryCountsStatesOfTheLastFourteenDays() throws Exception {
        // A day is 86,400,000 ms. The stored entries are state 2 from 15 days ago, state 2 from 13
        // days ago and state 4 from 13 days ago. With one recorded state two and two recorded
        // state threes, the state-two count is 1 + 1 = 2, since the 15-day entry is outside the
        // window, and the state-three count is 2; state 4 counts in neither.
        long day = 24 * 3600 * 1000L;
        TimedState[] stored = new TimedState[3];
        for (int i = 0; i < 3; i++) {
            stored[i] = new TimedState();
            stored[i].setState(i == 2 ? 4 : 2);
            stored[i].setTimeInMillis(System.currentTimeMillis() - (i == 0 ? 15 : 13) * day);
        }
        TimedStateStore.getInstance().saveTimedStates(application, stored);
        AdHistory.recordStateTwo(application);
        AdHistory.recordStateThree(application);
        AdHistory.recordStateThree(application);
        host.waitFor(() -> true);
        assertEquals(new Pair<>(2, 2), AdHistory.countStates(application));
        // Three stored and three recorded entries make six, so exactly one entry is gone from the
        // store after these calls.
        assertEquals(5, TimedStateStore.getInstance().getTimedStates(application).length);
    }

    @Test
    public void unavailableAdsAreExtractedAndTheRestShuffled() throws Exception {
        AdListResponse<NativeBannerAd> response = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/zones/native-banner.json"))),
                new TypeToken<AdListResponse<NativeBannerAd>>() { }.getType());
        // Extraction takes the ads ending in 6, 7 and 8 out of the response's list, which then
        // holds the five ads checked after shuffling. Shuffling may reorder those five but must
        // keep the same ids.
        List<NativeBannerAd> extracted = AdListUtils.extractUnavailable(application, response);
        assertEquals(List.of("6", "7", "8"), ids(extracted));
        List<String> available = ids(response.getAds());
        AdListUtils.shuffle(response);
        assertEquals(new HashSet<>(available), new HashSet<>(ids(response.getAds())));
        assertEquals(5, response.getAds().size());
    }

    /**
     * Keeps the suggestion id's text from index 35 on; for a 36-character id string that is its
     * last character, which is what the expected "6", "7" and "8" are compared with.
     */
    private static List<String> ids(List<NativeBannerAd> ads) {
        List<String> ids = new ArrayList<>();
        for (NativeBannerAd ad : ads)
            ids.add(ad.getSuggestionId().toString().substring(35));
        return ids;
    }

    @Test
    public void creativesAreValidOnlyWithTheirFieldsAndAKnownType() {
        String common = "\"iconUrl\": \"i\", \"callToActionText\": \"t\", \"callToActionUrl\": \"u\", ";
        Gson gson = new Gson();
        // An image creative needs the icon, call-to-action text and call-to-action URL. It is
        // valid as type 2 with a portrait URL, or as type 1 with a landscape URL and a rate. A
        // missing type, a missing image URL, a missing rate for type 1 or a missing call-to-action
        // URL each make it invalid.
        assertTrue(gson.fromJson("{" + common + "\"creativeType\": 2, \"portraitStaticImageUrl\": \"p\"}", ImageCreative.class).isValid());
        assertTrue(gson.fromJson("{" + common + "\"creativeType\": 1, \"rate\": 3.5, \"landscapeStaticImageUrl\": \"l\"}", ImageCreative.class).isValid());
        assertFalse(gson.fromJson("{" + common + "\"creativeType\": 1, \"landscapeStaticImageUrl\": \"l\"}", ImageCreative.class).isValid());
        assertFalse(gson.fromJson("{" + common + "\"portraitStaticImageUrl\": \"p\"}", ImageCreative.class).isValid());
        assertFalse(gson.fromJson("{" + common + "\"creativeType\": 2}", ImageCreative.class).isValid());
        assertFalse(gson.fromJson("{\"iconUrl\": \"i\", \"callToActionText\": \"t\", \"creativeType\": 2, \"portraitStaticImageUrl\": \"p\"}", ImageCreative.class).isValid());
        // A video creative of type 1 is valid with both `rate` and `videoUrl`. Without the rate it
        // is invalid, as is type 2 with no video URL.
        assertTrue(gson.fromJson("{" + common + "\"creativeType\": 1, \"rate\": 2.0, \"videoUrl\": \"v\"}", VideoCreative.class).isValid());
        assertFalse(gson.fromJson("{" + common + "\"creativeType\": 1, \"videoUrl\": \"v\"}", VideoCreative.class).isValid());
        assertFalse(gson.fromJson("{" + common + "\"creativeType\": 2}", VideoCreative.class).isValid());
    }
}
