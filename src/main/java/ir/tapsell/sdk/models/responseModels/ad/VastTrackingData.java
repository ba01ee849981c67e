package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Tracker url lists per playback event, with flags kept so each event is reported at most once
 * even after the object is serialized and restored.
 */
public class VastTrackingData implements Serializable {
    @SerializedName("startTrackerUrls")
    private List<String> startTrackerUrls;
    @SerializedName("firstQuartileTrackerUrls")
    private List<String> firstQuartileTrackerUrls;
    @SerializedName("midpointTrackerUrls")
    private List<String> midpointTrackerUrls;
    @SerializedName("thirdQuartileTrackerUrls")
    private List<String> thirdQuartileTrackerUrls;
    @SerializedName("completeTrackerUrls")
    private List<String> completeTrackerUrls;
    @SerializedName("muteTrackerUrls")
    private List<String> muteTrackerUrls;
    @SerializedName("unmuteTrackerUrls")
    private List<String> unmuteTrackerUrls;

    @SerializedName("skipTrackerUrls")
    private List<String> skipTrackerUrls;
    @SerializedName("replayTrackerUrls")
    private List<String> replayTrackerUrls;

    /**
     * Progress trackers pair a key with a url; the key format is not interpreted here.
     */
    @SerializedName("progressTrackingUrls")
    private List<KeyValue<String, String>> progressTrackingUrls;

    // Reported params
    @SerializedName("isStartTrackerReported")
    private boolean isStartTrackerReported;
    @SerializedName("isFirstQuartileTrackerReported")
    private boolean isFirstQuartileTrackerReported;
    @SerializedName("isMidpointTrackerReported")
    private boolean isMidpointTrackerReported;
    @SerializedName("isThirdQuartileTrackerReported")
    private boolean isThirdQuartileTrackerReported;
    @SerializedName("isCompleteTrackerReported")
    private boolean isCompleteTrackerReported;
    @SerializedName("isSkipTrackerReported")
    private boolean isSkipTrackerReported;

    public List<String> getStartTrackerUrls() {
        return startTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param startTrackerReported state to be set
     */
    public void setStartTrackerReported(boolean startTrackerReported) {
        isStartTrackerReported = startTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getFirstQuartileTrackerUrls() {
        return firstQuartileTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param firstQuartileTrackerReported state to be set
     */
    public void setFirstQuartileTrackerReported(boolean firstQuartileTrackerReported) {
        isFirstQuartileTrackerReported = firstQuartileTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getMidpointTrackerUrls() {
        return midpointTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param midpointTrackerReported state to be set
     */
    public void setMidpointTrackerReported(boolean midpointTrackerReported) {
        isMidpointTrackerReported = midpointTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getThirdQuartileTrackerUrls() {
        return thirdQuartileTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param thirdQuartileTrackerReported state to be set
     */
    public void setThirdQuartileTrackerReported(boolean thirdQuartileTrackerReported) {
        isThirdQuartileTrackerReported = thirdQuartileTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getCompleteTrackerUrls() {
        return completeTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param completeTrackerReported state to be set
     */
    public void setCompleteTrackerReported(boolean completeTrackerReported) {
        isCompleteTrackerReported = completeTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getMuteTrackerUrls() {
        return muteTrackerUrls;
    }

    /**
     * Sets reported state
     *
     * @param skipTrackerReported state to be set
     */
    public void setSkipTrackerReported(boolean skipTrackerReported) {
        isSkipTrackerReported = skipTrackerReported;
    }

    /**
     * Gets url list
     *
     * @return list of url
     */
    public List<String> getUnmuteTrackerUrls() {
        return unmuteTrackerUrls;
    }

    public List<String> getSkipTrackerUrls() {
        return skipTrackerUrls;
    }

    public List<KeyValue<String, String>> getProgressTrackingUrls() {
        return progressTrackingUrls;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getStartTrackerReported() {
        return isStartTrackerReported;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getFirstQuartileTrackerReported() {
        return isFirstQuartileTrackerReported;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getMidpointTrackerReported() {
        return isMidpointTrackerReported;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getThirdQuartileTrackerReported() {
        return isThirdQuartileTrackerReported;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getCompleteTrackerReported() {
        return isCompleteTrackerReported;
    }

    /**
     * Gets reported state
     *
     * @return reported state
     */
    public boolean getSkipTrackerReported() {
        return isSkipTrackerReported;
    }

    public List<String> getReplayTrackerUrls() {
        return replayTrackerUrls;
    }
}
