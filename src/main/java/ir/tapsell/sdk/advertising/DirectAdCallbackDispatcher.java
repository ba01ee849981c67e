/*
 * Process-wide singleton that forwards ad lifecycle events to an injected
 * DirectCommunicationService. Each notify method wraps its arguments in a small Runnable and posts
 * it to a main-looper Handler. Callbacks therefore run on the main thread in posting order,
 * whichever thread reported them. Subscriptions go to the service directly on the caller's thread
 * instead. A null service turns every event into a no-op.
 */
package ir.tapsell.sdk.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.DirectCommunicationService;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellInjector;
import ir.tapsell.sdk.log.ExceptionLogger;
import ir.tapsell.sdk.log.Logger;

import java.util.concurrent.Semaphore;

public final class DirectAdCallbackDispatcher {

    private static DirectAdCallbackDispatcher instance;
    /**
     * One-permit semaphore that acts as a mutex around instance creation.
     */
    private static final Semaphore lock = new Semaphore(1);
    private final Handler mainHandler;
    /**
     * Read directly by the task classes in this package. It may be null, and each task checks for
     * that before using it.
     */
    final DirectCommunicationService directCommunicationService;

    private DirectAdCallbackDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        directCommunicationService = new TapsellInjector().getDirectCommunicationService();
    }

    /**
     * The outer null check skips the semaphore once the instance exists. The inner check stops a
     * thread that waited on the lock from building a second instance.
     */
    public static DirectAdCallbackDispatcher getInstance() {
        if (instance == null) {
            try {
                lock.acquire();
            } catch (Throwable t) {
                ExceptionLogger.log(t);
            }

            if (instance == null)
                instance = new DirectAdCallbackDispatcher();

            lock.release();
        }

        return instance;
    }

    /**
     * Closed, opened and finished events carry only the ad; each task reads the id or zone it
     * needs from the ad itself.
     */
    public void notifyAdClosed(Context context, TapsellAd ad) {
        mainHandler.post(new DirectAdClosedTask(this, ad));
    }

    public void notifyAdShowFinished(Context context, TapsellAd ad, boolean completed) {
        Logger.debug("notifyOnAdShowFinished");
        mainHandler.post(new DirectAdShowFinishedTask(this, ad, completed));
    }

    public void notifyAdOpened(TapsellAd ad) {
        mainHandler.post(new DirectAdOpenedTask(this, ad));
    }

    public void removeZoneListener(String zoneId) {
        mainHandler.post(new RemoveZoneListenerTask(this, zoneId));
    }

    /**
     * The task constructor takes the ad before the zone id, the reverse of this method's parameter
     * order.
     */
    public void notifyAdAvailable(String zoneId, TapsellAd ad) {
        mainHandler.post(new DirectAdAvailableTask(this, ad, zoneId));
    }

    /**
     * Runs synchronously on the caller's thread, unlike the notify methods, which post to the main
     * thread.
     */
    public void subscribeRequestCallbacks(String zoneId, TapsellAdRequestListener adRequestCallback) {
        if (this.directCommunicationService != null)
            this.directCommunicationService.subscribeDirectAdRequestCallbacks(zoneId, adRequestCallback);
    }

    public void subscribeShowCallbacks(String zoneId, TapsellAdShowListener adShowListener) {
        if (this.directCommunicationService != null)
            this.directCommunicationService.subscribeDirectAdShowCallbacks(zoneId, adShowListener);
    }

    public void notifyError(String zoneId, String error) {
        mainHandler.post(new DirectErrorTask(this, zoneId, error));
    }

    public void notifyNoAdAvailable(String zoneId) {
        mainHandler.post(new DirectNoAdAvailableTask(this, zoneId));
    }

    /**
     * The expiring task reports the zone returned by the ad's own getZoneId.
     */
    public void notifyAdExpiring(String zoneId, TapsellAd ad) {
        mainHandler.post(new DirectAdExpiringTask(this, ad));
    }
}
