/*
 * Main-thread task that tells the direct communication service an ad was closed, passing the ad's
 * id together with the ad. It is skipped when no service is present.
 */
package ir.tapsell.sdk.advertising;

import ir.tapsell.sdk.TapsellAd;

class DirectAdClosedTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final TapsellAd ad;

    DirectAdClosedTask(DirectAdCallbackDispatcher dispatcher, TapsellAd ad) {
        this.dispatcher = dispatcher;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null)
            dispatcher.directCommunicationService.onDirectAdClosed(ad.getId(), ad);
    }
}
