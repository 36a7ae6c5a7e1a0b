/*
 * Calls SdkCore.pay twice with no order reachable: once with the server stopped and once with the
 * device offline. Each time, the pay listener's first recorded result must be the same request
 * failure. In the offline case the server is running, yet it must receive no order.
 */
package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.belsanex.cn.ganga.util.SystemUtils;
import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Orders on the aggregator's server: with the server down or the device offline no order, and the pay callback hears the failure. */
@RunWith(RobolectricTestRunner.class)
public class OrderFailureTest {

    @Test
    public void payWithoutOrderFails() throws Exception {
        // startServer points the server properties at the new server and sets the device up;
        // stopping it at once leaves those properties pointing at a closed server.
        EngineDriver.startServer().stop();
        // Channel.payResults is static, so it is cleared to make get(0) this call's result.
        Channel.payResults.clear();
        SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        Channel.await(() -> !Channel.payResults.isEmpty());
        assertEquals("failed:request failed: Error", Channel.payResults.get(0));
    }

    @Test
    public void payOfflineWithoutMobileRadioFails() throws Exception {
        SdkServer server = EngineDriver.startServer();
        // SystemUtils gets the same application whose ConnectivityManager is shadowed on the next
        // lines.
        SystemUtils.setContext(RuntimeEnvironment.getApplication());
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // wifi stays disconnected
        // With no active network as well, the device is offline while the server itself stays up.
        cm.setActiveNetworkInfo(null);
        Channel.payResults.clear();
        SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        Channel.await(() -> !Channel.payResults.isEmpty());
        assertEquals("failed:request failed: Error", Channel.payResults.get(0));
        // The server was running, so an empty order map shows the pay request never reached it.
        assertEquals(0, server.ganga.orders.size());
    }
}
