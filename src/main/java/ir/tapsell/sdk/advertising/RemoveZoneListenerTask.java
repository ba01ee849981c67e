/*
 * Main-thread task that asks the direct communication service to drop the listener for a zone.
 * Because it is posted through the dispatcher, it runs after any callbacks already queued.
 */
package ir.tapsell.sdk.advertising;

class RemoveZoneListenerTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final String zoneId;

    RemoveZoneListenerTask(DirectAdCallbackDispatcher dispatcher, String zoneId) {
        this.dispatcher = dispatcher;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null)
            dispatcher.directCommunicationService.removeZoneListenerAfterDirectAdShowingWasCalled(zoneId);
    }
}
