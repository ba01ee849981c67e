package ir.tapsell.sdk.network.requests;

/**
 * Hits a third-party tracker URL of an ad.
 */
public class TrackerSender {
    /**
     * A GET of the URL in the background.
     */
    public static void send(String url) {
        // Runs on the SDK's background thread; a failure is only logged and never reaches the
        // caller.
        AdServerRequests.send("GET", url);
    }
}
