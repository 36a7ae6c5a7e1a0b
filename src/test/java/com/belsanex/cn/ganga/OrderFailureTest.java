package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.http.HttpRequestTask;
import com.belsanex.cn.ganga.http.RequestConfig;
import com.belsanex.cn.ganga.http.RequestState;
import com.belsanex.cn.ganga.http.SizedBody;
import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.belsanex.cn.ganga.util.SystemUtils;
import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import java.io.IOException;
import java.io.OutputStream;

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
        EngineDriver.startServer().stop();
        SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        Channel.await(() -> !Channel.payResults.isEmpty());
        assertEquals("failed:request failed: Error", Channel.payResults.get(0));
    }

    @Test
    public void payOfflineWithoutMobileRadioFails() throws Exception {
        SdkServer server = EngineDriver.startServer();
        SystemUtils.setContext(RuntimeEnvironment.getApplication());
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // wifi stays disconnected
        cm.setActiveNetworkInfo(null);
        Channel.payResults.clear();
        SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        Channel.await(() -> !Channel.payResults.isEmpty());
        assertEquals("failed:request failed: Error", Channel.payResults.get(0));
        assertEquals(0, server.ganga.orders.size());
    }

    @Test
    public void sizedBodyReachesTheServer() throws Exception {
        SdkServer server = EngineDriver.startServer();
        SystemUtils.setContext(RuntimeEnvironment.getApplication());
        IPW frame = new IPW();
        frame.writeI32(131);
        frame.writeI32(600);
        frame.writeI32(2);
        frame.writeUTF8WithLength("元宝", 2);
        RequestConfig config = new RequestConfig();
        config.url = server.url() + "/ganga";
        config.headers.put(RequestConfig.KEY_BODY, new SizedBody() {
            public long length() {
                return frame.size();
            }

            public void writeTo(OutputStream out) throws IOException {
                frame.writeTo(out);
            }
        });
        RequestState[] state = {null};
        config.listener = s -> state[0] = s;
        new HttpRequestTask(config).start();
        Channel.await(() -> state[0] != null);
        assertEquals(RequestState.Finished, state[0]);
        assertEquals(1200, server.ganga.orders.values().iterator().next().getInt("amount"));
    }
}
