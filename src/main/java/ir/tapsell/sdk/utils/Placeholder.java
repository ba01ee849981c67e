/*
 * Empty package-private class with no members or behavior.
 */
package ir.tapsell.sdk.utils;

class Placeholder {
}
