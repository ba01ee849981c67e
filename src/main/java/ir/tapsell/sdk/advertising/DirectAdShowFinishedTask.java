/*
 * Main-thread task that reports a finished ad showing, with its completed flag, under the ad's
 * zone id. When the service uses caching, the shown ad is first removed from the cache, mirroring
 * the caching done when the ad became available.
 */
package ir.tapsell.sdk.advertising;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellFacade;

class DirectAdShowFinishedTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final TapsellAd ad;
    /**
     * Records whether the showing completed; the value is passed unchanged to the service.
     */
    final boolean completed;

    DirectAdShowFinishedTask(DirectAdCallbackDispatcher dispatcher, TapsellAd ad, boolean completed) {
        this.dispatcher = dispatcher;
        this.ad = ad;
        this.completed = completed;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null) {
            if (dispatcher.directCommunicationService.needsDirectAdCaching())
                TapsellFacade.removeAd(ad);
            dispatcher.directCommunicationService.onDirectAdShowFinished(ad.getZoneId(), ad, completed);
        }
    }
}
