/*
 * Stand-in for React Native's ReactContext. The current activity is set the way the host sets it
 * (onHostResume). The JS side is the list of events that getJSModule's emitter hands on; the host
 * reads it with getJsEvents.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final List<Map.Entry<String, Object>> jsEvents = Collections.synchronizedList(new ArrayList<>());
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
            System.out.println("JS <- " + eventName + " " + data);
            jsEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
        };
        // Any interface but RCTDeviceEventEmitter fails this cast; React Native serves every JS
        // module.
        return jsInterface.cast(emitter);
    }

    public List<Map.Entry<String, Object>> getJsEvents() {
        return jsEvents;
    }
}
