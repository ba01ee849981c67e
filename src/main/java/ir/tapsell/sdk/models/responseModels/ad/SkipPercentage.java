package ir.tapsell.sdk.models.responseModels.ad;

import java.io.Serializable;

/**
 * Part of the ad response; the SDK reads none of its fields.
 */
public class SkipPercentage implements Serializable {
}
