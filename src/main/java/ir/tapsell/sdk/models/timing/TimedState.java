/*
 * Serializable pair of an integer state code and an epoch-millisecond timestamp. EventRecorder
 * writes these, and AdHistory counts codes 2 and 3.
 */
package ir.tapsell.sdk.models.timing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimedState implements Serializable {
    @SerializedName("state")
    private int state;
    @SerializedName("timeInMillis")
    private long timeInMillis;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getState() {
        return state;
    }
}
