package ir.tapsell.sdk;

/**
 * Hands the SDK's internals the app's implementations of its service interfaces.
 */
public class TapsellInjector {
    public DirectCommunicationService getDirectCommunicationService() {
        // Always the one process-wide service, never a new object per call.
        return TapsellReactNative.getInstance();
    }
}
