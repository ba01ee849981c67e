/*
 * Stand-in for React Native's WritableMap: the parameters of an event sent to JS.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    HashMap<String, Object> toHashMap();
}
