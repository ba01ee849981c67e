package ir.tapsell.sdk.utils;

import android.content.Context;

import ir.tapsell.sdk.ads.AdItem;
import ir.tapsell.sdk.models.responseModels.AdListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Utility class to perform utility operations on {@link AdListResponse}
 */
public class AdListUtils {
    /**
     * Extracts unavailable items and returns the list of them. {@link AdItem#isAvailable(android.content.Context)}
     * will be called on instances of {T} to find out if the item is available or not.
     *
     * @param context   context that will be used for checking the availability
     * @param input     input {@link AdListResponse}, the extracted elements will be removed from this list
     * @param <T>       Type of ad element
     * @return          returns a list of removed elements from input
     * @see             AdItem#isAvailable(android.content.Context)
     */
    public static <T extends AdItem> List<T> extractUnavailable(Context context, AdListResponse<T> input) {
        List<T> result = new ArrayList<>();
        List<T> inputList = input.getAds();
        // Null or empty lists return an empty result and leave the input as it is.
        if (inputList != null && inputList.size() > 0) {
            Iterator<T> iterator = inputList.iterator();
            while (iterator.hasNext()) {
                T ad = iterator.next();
                if (!ad.isAvailable(context)) {
                    result.add(ad);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is changed in place.
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Shuffles the inner {@link List} object of the {@link AdListResponse}
     *
     * @param input input {@link AdListResponse}
     */
    public static void shuffle(AdListResponse input) {
        // Seeded from the current time, so the order differs between calls. The ad list must be
        // mutable and non-null.
        Collections.shuffle(input.getAds(), new Random(new Date().getTime()));
    }
}
