/*
 * Runnable that appends one TimedState, carrying its event type and the current time, to the array
 * in TimedStateStore. It reads the array, copies it into a list, adds the new entry and saves the
 * whole array back. When nothing is stored yet, it saves a one-element array. It never prunes old
 * entries; AdHistory.purgeExpired does that.
 */
package ir.tapsell.sdk.utils;

import android.content.Context;

import ir.tapsell.sdk.TimedStateStore;
import ir.tapsell.sdk.models.timing.TimedState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EventRecorder implements Runnable {

    final Context context;
    final int eventType;

    EventRecorder(Context context, int eventType) {
        this.context = context;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        TimedState[] states = TimedStateStore.getInstance().getTimedStates(context);
        if (states == null) {
            states = new TimedState[1];
            states[0] = new TimedState();
            states[0].setState(eventType);
            states[0].setTimeInMillis(System.currentTimeMillis());
            TimedStateStore.getInstance().saveTimedStates(context, states);
        } else {
            // Arrays.asList gives a fixed-size view, so the entries are copied into an ArrayList
            // before add can be called.
            List<TimedState> stateList = new ArrayList<>(Arrays.asList(states));
            TimedState state = new TimedState();
            state.setState(eventType);
            state.setTimeInMillis(System.currentTimeMillis());
            stateList.add(state);
            states = stateList.toArray(new TimedState[stateList.size()]);
            TimedStateStore.getInstance().saveTimedStates(context, states);
        }
    }
}
