/*
 * React Native view manager that exposes TapsellBannerView under the JavaScript name "BannerAd"
 * and handles a single command, loadBanner. JavaScript sends that command with a zone id and a
 * banner type number. receiveCommand converts the number into a TapsellBannerType and asks the
 * target view to load an ad, using the application context kept from construction.
 */
package ir.tapsell.sdk.bannerads;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.log.Logger;

import java.util.Map;

public class BannerAdViewManager extends SimpleViewManager<TapsellBannerView> implements NoProguard {
    /**
     * Numeric id registered for "loadBanner" in getCommandsMap. receiveCommand switches on the
     * same value, so the two must stay in sync.
     */
    private static final int COMMAND_LOAD_BANNER = 1;
    private static final String REACT_CLASS_BANNER_AD = "BannerAd";
    /**
     * Positions in the command's argument array: the zone id comes first, then the banner type
     * number.
     */
    private static final int ZONE_ID_INDEX = 0;
    private static final int BANNER_TYPE_INDEX = 1;

    /**
     * Application-level React context used for loading ads, as opposed to the themed context each
     * view is created with.
     */
    private ReactApplicationContext context;
    private String zoneId = null;
    private TapsellBannerType bannerType = null;

    public BannerAdViewManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    protected TapsellBannerView createViewInstance(ThemedReactContext reactContext) {
        // Views are built from the manager's stored zone and type fields; the ad itself is loaded
        // later through the loadBanner command.
        return new TapsellBannerView(reactContext, bannerType, zoneId);
    }


    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("loadBanner", COMMAND_LOAD_BANNER);
    }

    @Override
    public String getName() {
        return REACT_CLASS_BANNER_AD;
    }

    @Override
    public void receiveCommand(TapsellBannerView root, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_LOAD_BANNER:
                // A null argument array or null zone id is logged and loading is skipped instead
                // of failing. For example, ["myZone", 2] leads to root.loadAd(context, "myZone",
                // TapsellBannerType.fromValue(2)).
                if (args != null && args.getString(ZONE_ID_INDEX) != null) {
                    String zoneId = args.getString(ZONE_ID_INDEX);
                    int bannerTypeNumber = args.getInt(BANNER_TYPE_INDEX);
                    Logger.debug("Fetching banner ad ...");
                    root.loadAd(context, zoneId, TapsellBannerType.fromValue(bannerTypeNumber));
                } else {
                    Logger.debug("No ZoneId or BannerType provided for BannerAd");
                }
                break;
            default:
                // Any other command id raises IllegalArgumentException with a message naming the
                // id and this class.
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.",
                        commandId,
                        BannerAdViewManager.class.getSimpleName()));
        }
    }

}
