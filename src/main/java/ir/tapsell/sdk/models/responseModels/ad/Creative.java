/*
 * Empty common supertype, used as the bound for Suggestion's creative parameter.
 */
package ir.tapsell.sdk.models.responseModels.ad;

import java.io.Serializable;

public abstract class Creative implements Serializable {
}
