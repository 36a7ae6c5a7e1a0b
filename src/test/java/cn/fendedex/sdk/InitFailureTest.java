/*
 * Checks that init reports code 1 when the server fails its update check. Each test starts a
 * server through EngineDriver and afterwards stops it and clears the fendedex.server system
 * property, so the next test starts clean.
 */
package cn.fendedex.sdk;

import static org.junit.Assert.assertEquals;

import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server that answers update.check with an error: init reports 1, not silence. */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = EngineDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fendedex.server");
    }

    @Test
    public void updateCheckErrorReportsOne() throws Exception {
        server.on("update.check", (data, request) -> {
            // Every update.check request fails with status 500 and the given message.
            throw new SdkServer.Fault(500, "update service down");
        });
        // InitTest.init waits up to 30 seconds; a result of -1 would mean no callback arrived.
        assertEquals(1, InitTest.init());
    }
}
