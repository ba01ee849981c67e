/*
 * Main-thread task that tells the direct communication service no ad is available for the given
 * zone. It is skipped when no service was injected.
 */
package ir.tapsell.sdk.advertising;

class DirectNoAdAvailableTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final String zoneId;

    DirectNoAdAvailableTask(DirectAdCallbackDispatcher dispatcher, String zoneId) {
        this.dispatcher = dispatcher;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null)
            dispatcher.directCommunicationService.onDirectNoAdAvailable(zoneId);
    }
}
