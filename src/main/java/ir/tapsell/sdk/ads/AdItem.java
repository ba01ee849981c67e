package ir.tapsell.sdk.ads;

import android.content.Context;

/**
 * An ad of a server answer that may be handed out only while it is available.
 */
public interface AdItem {
    /**
     * Checked when a cached ad is taken, since it may have expired while it waited.
     */
    boolean isAvailable(Context context);
}
