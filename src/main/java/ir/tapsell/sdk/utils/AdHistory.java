/*
 * Keeps a rolling record of timed state events for ads in TimedStateStore. recordStateTwo and
 * recordStateThree hand an EventRecorder to TaskRunner, which appends a timestamped entry.
 * purgeExpired reads the stored array, drops null entries and entries more than 14 days old, and
 * writes the result back. countStates calls it and tallies codes 2 and 3, so every count also
 * prunes the store.
 */
package ir.tapsell.sdk.utils;

import android.content.Context;
import android.util.Pair;

import ir.tapsell.sdk.TimedStateStore;
import ir.tapsell.sdk.models.timing.TimedState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AdHistory {
    private static void recordState(Context context, int state) {
        TaskRunner.execute(new EventRecorder(context, state));
    }

    public static void recordStateTwo(Context context) {
        recordState(context, 2);
    }

    public static void recordStateThree(Context context) {
        recordState(context, 3);
    }

    public static TimedState[] purgeExpired(Context context) {
        TimedState[] states = TimedStateStore.getInstance().getTimedStates(context);
        // With nothing stored, nothing is saved back and callers receive null.
        if (states == null)
            return null;
        long currentTime = System.currentTimeMillis();
        List<TimedState> list = new ArrayList<>(Arrays.asList(states));
        Iterator<TimedState> iterator = list.iterator();
        while (iterator.hasNext()) {
            TimedState state = iterator.next();
            // entries older than 14 days are dropped
            if (state == null || state.getTimeInMillis() + 14 * 24 * 3600 * 1000 < currentTime)
                iterator.remove();
        }
        states = list.toArray(new TimedState[list.size()]);
        TimedStateStore.getInstance().saveTimedStates(context, states);
        return states;
    }

    public static Pair<Integer, Integer> countStates(Context context) {
        int stateTwoCount = 0;
        int stateThreeCount = 0;
        TimedState[] states = purgeExpired(context);
        // Gives (0, 0) when the store holds nothing.
        if (states == null)
            return new Pair<>(0, 0);
        for (TimedState state : states) {
            // Codes other than 2 and 3 count toward neither total.
            if (state != null)
                if (state.getState() == 2)
                    stateTwoCount++;
                else if (state.getState() == 3)
                    stateThreeCount++;
        }
        return new Pair<>(stateTwoCount, stateThreeCount);
    }
}
