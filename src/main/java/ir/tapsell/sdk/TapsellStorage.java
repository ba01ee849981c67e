/*
 * Persists the SDK's settings and identity as key/value pairs in one private preferences file,
 * with one load/save pair per setting. Every method resolves the file afresh from the given
 * context, so callers need no setup beyond getInstance. Each save uses apply, which updates the
 * in-memory values at once and writes to disk in the background. Loads fall back to a default when
 * a key was never saved: null for strings, false for flags and 0 for numbers, so the numeric
 * settings also read 0, meaning no cap or disabled, on a fresh install.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings and identity, kept in its own SharedPreferences file.
 */
public class TapsellStorage {
    /**
     * File name passed to getSharedPreferences; TimedStateStore reads and writes through
     * preferences, so both share this one file.
     */
    private static final String PREFERENCES = "tapsell_sdk";
    /**
     * Keys within the file; changing one leaves values saved under the old key unread, so the load
     * returns its default.
     */
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String LIMIT_AD_TRACKING = "limit_ad_tracking";
    private static final String APP_KEY = "app_key";
    private static final String APP_USER_ID = "app_user_id";
    private static final String DEBUG_MODE = "debug_mode";
    private static final String MAX_BANDWIDTH_USAGE = "max_bandwidth_usage";
    private static final String MAX_BANDWIDTH_USAGE_PERCENTAGE = "max_bandwidth_usage_percentage";
    private static final String PERMISSION_HANDLER_CONFIG = "permission_handler_config";
    private static final String PERMISSION_ASKED = "permission_asked";

    /**
     * Single instance created when the class loads; it keeps no state of its own, and all data
     * lives in the preferences file.
     */
    private static final TapsellStorage instance = new TapsellStorage();

    private TapsellStorage() {
    }

    public static TapsellStorage getInstance() {
        return instance;
    }

    /**
     * The SDK's SharedPreferences file, which TimedStateStore shares.
     */
    SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; Android caches the SharedPreferences object per
        // name, so calling this on every load and save does not reread the file from disk.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String loadAdvertisingId(Context context) {
        return preferences(context).getString(ADVERTISING_ID, null);
    }

    public void saveAdvertisingId(Context context, String advertisingId) {
        // apply returns before the write reaches disk; a load right after still sees the new
        // value.
        preferences(context).edit().putString(ADVERTISING_ID, advertisingId).apply();
    }

    public boolean loadLimitAdTracking(Context context) {
        return preferences(context).getBoolean(LIMIT_AD_TRACKING, false);
    }

    public void saveLimitAdTracking(Context context, boolean limitAdTracking) {
        preferences(context).edit().putBoolean(LIMIT_AD_TRACKING, limitAdTracking).apply();
    }

    public String loadAppKey(Context context) {
        return preferences(context).getString(APP_KEY, null);
    }

    public void saveAppKey(Context context, String appKey) {
        preferences(context).edit().putString(APP_KEY, appKey).apply();
    }

    public String loadAppUserId(Context context) {
        return preferences(context).getString(APP_USER_ID, null);
    }

    public void saveAppUserId(Context context, String appUserId) {
        preferences(context).edit().putString(APP_USER_ID, appUserId).apply();
    }

    public boolean loadDebugMode(Context context) {
        return preferences(context).getBoolean(DEBUG_MODE, false);
    }

    public void saveDebugMode(Context context, boolean debugMode) {
        preferences(context).edit().putBoolean(DEBUG_MODE, debugMode).apply();
    }

    /**
     * Kilobytes (1024 bytes) per second; 0 when there is no cap.
     */
    public int loadMaxBandwidthUsage(Context context) {
        return preferences(context).getInt(MAX_BANDWIDTH_USAGE, 0);
    }

    public void saveMaxBandwidthUsage(Context context, int kilobytesPerSecond) {
        preferences(context).edit().putInt(MAX_BANDWIDTH_USAGE, kilobytesPerSecond).apply();
    }

    /**
     * Share of the download's time that it may spend transferring, 1 to 100; 0 when there is no
     * limit.
     */
    public int loadMaxBandwidthUsagePercentage(Context context) {
        return preferences(context).getInt(MAX_BANDWIDTH_USAGE_PERCENTAGE, 0);
    }

    public void saveMaxBandwidthUsagePercentage(Context context, int percentage) {
        preferences(context).edit().putInt(MAX_BANDWIDTH_USAGE_PERCENTAGE, percentage).apply();
    }

    /**
     * 0 disabled, 1 ask once, 2 ask on every request until granted.
     */
    public int loadPermissionHandlerConfig(Context context) {
        // Default 0, so the permission handler stays disabled until a config is saved.
        return preferences(context).getInt(PERMISSION_HANDLER_CONFIG, 0);
    }

    public void savePermissionHandlerConfig(Context context, int config) {
        preferences(context).edit().putInt(PERMISSION_HANDLER_CONFIG, config).apply();
    }

    public boolean loadPermissionAsked(Context context) {
        // False until savePermissionAsked(context, true) is called.
        return preferences(context).getBoolean(PERMISSION_ASKED, false);
    }

    public void savePermissionAsked(Context context, boolean asked) {
        preferences(context).edit().putBoolean(PERMISSION_ASKED, asked).apply();
    }
}
