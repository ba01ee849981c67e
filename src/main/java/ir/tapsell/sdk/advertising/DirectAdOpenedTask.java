/*
 * Main-thread task that reports an opened ad to the direct communication service, passing the ad's
 * id and the ad. It does nothing when no service was injected.
 */
package ir.tapsell.sdk.advertising;

import ir.tapsell.sdk.TapsellAd;

class DirectAdOpenedTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final TapsellAd ad;

    DirectAdOpenedTask(DirectAdCallbackDispatcher dispatcher, TapsellAd ad) {
        this.dispatcher = dispatcher;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null)
            dispatcher.directCommunicationService.onDirectAdOpened(ad.getId(), ad);
    }
}
