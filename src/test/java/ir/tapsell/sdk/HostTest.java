package ir.tapsell.sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import example.ReactNativeHost;

/**
 * Runs each test against the module and view managers as the host joins them, with the
 * ad-server stand-in serving stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected ReactNativeHost host;

    @Before
    public void startHost() throws Exception {
        // A new host and stub server for every test, so no events or requests carry over.
        host = new ReactNativeHost(Paths.get("stubs"));
    }

    @After
    public void stopHost() throws InterruptedException {
        host.stop();
    }

    /**
     * How many requests the ad server got that contain the text.
     */
    protected long requests(String part) {
        // Matches by substring, so "/done" counts the done reports of every ad.
        return host.server.getRequests().stream().filter(r -> r.contains(part)).count();
    }
}
