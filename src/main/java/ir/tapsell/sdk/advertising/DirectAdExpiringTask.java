/*
 * Main-thread task that reports an ad about to expire, under the ad's own zone id. When the
 * service wants direct-ad caching, the ad is removed from the cache before the callback; without a
 * service, nothing happens.
 */
package ir.tapsell.sdk.advertising;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellFacade;

class DirectAdExpiringTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final TapsellAd ad;

    DirectAdExpiringTask(DirectAdCallbackDispatcher dispatcher, TapsellAd ad) {
        this.dispatcher = dispatcher;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null) {
            if (dispatcher.directCommunicationService.needsDirectAdCaching())
                TapsellFacade.removeAd(ad);
            dispatcher.directCommunicationService.onDirectAdExpiring(ad.getZoneId(), ad);
        }
    }
}
