/*
 * Main-thread task that reports an available ad for a zone to the direct communication service. It
 * caches the ad first when the service asks for caching, and does nothing when no service was
 * injected.
 */
package ir.tapsell.sdk.advertising;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellFacade;

class DirectAdAvailableTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final TapsellAd ad;
    final String zoneId;

    DirectAdAvailableTask(DirectAdCallbackDispatcher dispatcher, TapsellAd ad, String zoneId) {
        this.dispatcher = dispatcher;
        this.ad = ad;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null) {
            // Caching comes before the callback, so the ad is already stored by the time the
            // listener hears about it.
            if (dispatcher.directCommunicationService.needsDirectAdCaching())
                TapsellFacade.cacheAd(ad);
            dispatcher.directCommunicationService.onDirectAdAvailable(zoneId, ad);
        }
    }
}
