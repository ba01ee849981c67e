/*
 * Main-thread task that passes a zone id and an error message to the direct communication
 * service's error callback. It does nothing when the dispatcher has no service.
 */
package ir.tapsell.sdk.advertising;

class DirectErrorTask implements Runnable {

    final DirectAdCallbackDispatcher dispatcher;
    final String zoneId;
    final String error;

    DirectErrorTask(DirectAdCallbackDispatcher dispatcher, String zoneId, String error) {
        this.dispatcher = dispatcher;
        this.zoneId = zoneId;
        this.error = error;
    }

    @Override
    public void run() {
        if (dispatcher.directCommunicationService != null)
            dispatcher.directCommunicationService.onDirectError(zoneId, error);
    }
}
