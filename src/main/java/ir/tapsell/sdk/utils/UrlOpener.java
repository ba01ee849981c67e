/*
 * Opens a URL with a view intent, logging when no app handles it, and tells whether a view's
 * visible area overlaps the display; neither static method keeps any state.
 */
package ir.tapsell.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import ir.tapsell.sdk.log.Logger;

/**
 * Opens ad URLs and tells whether an ad view shows on the screen.
 */
public class UrlOpener {
    public static void open(Context context, String url) {
        if (context == null || url == null)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs a new task; without
        // the flag startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("No app opens " + url);
        }
    }

    /**
     * True when any part of the view shows within the screen.
     */
    public static boolean isVisibleOnScreen(View view, Context context) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible))
            return false;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Global coordinates are checked against the display size, so a view moved 5000 pixels
        // down on a 1920-pixel-tall display does not intersect and counts as hidden.
        return Rect.intersects(visible, new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }
}
