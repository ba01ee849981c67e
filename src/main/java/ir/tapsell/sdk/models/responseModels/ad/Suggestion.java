/*
 * Base model for one server suggestion: id, title, description, icon, a typed creative, a
 * validation rule and an optional expiry. It also keeps per-instance flags for filled, doing and
 * done reports; these are serialized with the object, so a stored copy remembers what it already
 * reported. The report methods check and set a flag before posting through AdServerRequests, so
 * each report goes out at most once per instance.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.network.requests.AdServerRequests;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base class for suggestions
 */
public abstract class Suggestion<T extends Creative> implements Serializable {
    @SerializedName("suggestionId")
    private UUID suggestionId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("creative")
    private T creative;
    @SerializedName("suggestionValidationRule")
    private ValidationRule validationRule;
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * Absolute epoch time in milliseconds; null means the suggestion never expires.
     */
    @SerializedName("expirationTimeInMillis")
    private Long expirationTimeInMillis;
    @SerializedName("filledIsReported")
    private boolean filledIsReported = false;
    @SerializedName("doingIsReported")
    private boolean doingIsReported = false;
    @SerializedName("doneIsReported")
    private boolean doneIsReported = false;

    public void setFilledIsReported(boolean filledIsReported) {
        this.filledIsReported = filledIsReported;
    }

    public boolean getFilledIsReported() {
        return filledIsReported;
    }

    public void setDoingIsReported(boolean doingIsReported) {
        this.doingIsReported = doingIsReported;
    }

    public boolean getDoingIsReported() {
        return doingIsReported;
    }

    public void setDoneIsReported(boolean doneIsReported) {
        this.doneIsReported = doneIsReported;
    }

    public boolean getDoneIsReported() {
        return doneIsReported;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public String getTitle() {
        return title;
    }

    public ValidationRule getValidationRule() {
        return validationRule;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getExpirationTimeInMillis() {
        return expirationTimeInMillis;
    }

    public T getCreative() {
        return creative;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True once the expiration time, when given, has passed.
     */
    public boolean isExpired() {
        // The boundary counts as expired: with expiration 1000 and a current time of 1000 this
        // returns true; with a null expiration it returns false.
        return expirationTimeInMillis != null && expirationTimeInMillis <= System.currentTimeMillis();
    }

    /**
     * Posts the filled report to the server, once.
     */
    public void reportFilled(Context context) {
        if (!filledIsReported) {
            // Set before the request is sent, so a second call made while the first is in flight
            // still skips the send.
            filledIsReported = true;
            AdServerRequests.sendReport(suggestionId, "filled");
        }
    }

    /**
     * Posts the done report to the server, once.
     */
    public void reportDone(Context context, Object extra) {
        if (!doneIsReported) {
            doneIsReported = true;
            // Sends the same kind of report as reportFilled with the label done; the context and
            // extra arguments play no part here.
            AdServerRequests.sendReport(suggestionId, "done");
        }
    }
}
