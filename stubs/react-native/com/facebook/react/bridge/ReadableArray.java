/*
 * Stand-in for React Native's ReadableArray: the arguments of a view command, read by index.
 */
package com.facebook.react.bridge;

public interface ReadableArray {
    String getString(int index);

    int getInt(int index);

    boolean getBoolean(int index);
}
