package ir.tapsell.sdk.nativeads.views.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The AdVideo view: holds the player of the native video ad set on it.
 */
public class VideoContainer extends FrameLayout {
    /**
     * With only this constructor, the view cannot be inflated from layout XML.
     */
    public VideoContainer(Context context) {
        super(context);
    }
}
