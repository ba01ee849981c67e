/*
 * Builds the one native module and the two view managers that React Native asks a package for,
 * each bound to the given React context.
 */
package ir.tapsell.sdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ir.tapsell.sdk.bannerads.BannerAdViewManager;
import ir.tapsell.sdk.nativeads.NativeVideoContainerViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The package a React Native app adds to its packages: the module and the two ad views.
 */
public class TapsellReactNativePackage implements ReactPackage, NoProguard {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new TapsellReactNativeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The order is relied on: ReactNativeHost takes the banner manager at index 0 and the
        // video container manager at index 1.
        return Arrays.asList(new BannerAdViewManager(reactContext), new NativeVideoContainerViewManager(reactContext));
    }
}
