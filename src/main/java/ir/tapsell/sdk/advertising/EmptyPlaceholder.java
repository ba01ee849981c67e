/*
 * Package-private class with no members or behavior.
 */
package ir.tapsell.sdk.advertising;

class EmptyPlaceholder {
}
