/*
 * Immutable pair of the device's advertising id and whether it limits ad tracking, marked
 * Serializable so Java serialization can carry it.
 */
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

import java.io.Serializable;

/**
 * The device's advertising id and whether the user limited ad tracking.
 */
public class AdInfo implements Serializable {
    private final String advertisingId;
    private final boolean limitAdTrackingEnabled;

    public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean getLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }
}
