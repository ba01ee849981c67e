package ir.tapsell.sdk.utils;

/**
 * Marker interface without any property or method.
 */
public interface Marker {
}
