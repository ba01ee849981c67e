/*
 * Stores the timed-state history as one JSON array string under a single key of the TapsellStorage
 * preferences file; each save replaces the whole array and each read parses it again with Gson.
 */
package ir.tapsell.sdk;

import android.content.Context;

import com.google.gson.Gson;

import ir.tapsell.sdk.models.timing.TimedState;

/**
 * Keeps the history of timed states as JSON in the SDK's SharedPreferences file.
 */
public class TimedStateStore {
    private static final String TIMED_STATES = "timed_states";

    private static final TimedStateStore instance = new TimedStateStore();

    private TimedStateStore() {
    }

    public static TimedStateStore getInstance() {
        return instance;
    }

    /**
     * Null until something was saved.
     */
    public TimedState[] getTimedStates(Context context) {
        String json = TapsellStorage.getInstance().preferences(context).getString(TIMED_STATES, null);
        // A saved empty array comes back as an empty array, not null.
        return json == null ? null : new Gson().fromJson(json, TimedState[].class);
    }

    public void saveTimedStates(Context context, TimedState[] states) {
        TapsellStorage.getInstance().preferences(context).edit()
                .putString(TIMED_STATES, new Gson().toJson(states)).apply();
    }
}
