package ir.tapsell.sdk;

/**
 * Marker for classes that shrinkers must keep under their own names, since React Native finds
 * them by reflection.
 */
public interface NoProguard {
}
