/*
 * Gson-mapped action descriptor holding a URL and an integer type code; both stay null when the
 * JSON omits the keys.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionInfo implements Serializable {
    @SerializedName("actionUrl")
    private String actionUrl;
    @SerializedName("type")
    private Integer type;

    public String getActionUrl() {
        return actionUrl;
    }

    public Integer getType() {
        return type;
    }
}
