package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.fendedex.sdk.activity.SdkWebActivity;
import cn.fendedex.sdk.bridge.JsBridgeDispatcher;
import cn.fendedex.sdk.core.GameState;

import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.stubs.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pay and charge through SdkCore: an order on the aggregator's server, the channel's pay with it, the result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payAndChargePayTheAggregatorsOrder() throws Exception {
        SdkServer server = Channel.startServer();
        Channel.init();
        Channel.login(server);
        SdkCore.getInstance().setRoleData(Channel.activity, "r1", "Hero", "10", "3", "S3");
        assertEquals("failed:pay faild", pay(server, false, 0));
        assertEquals("success:pay success", pay(server, true, 1));
    }

    /** Pays (or charges) 2 x 6.00; the pay page reports result; returns what the pay callback got. */
    private static String pay(SdkServer server, boolean charge, int result) throws Exception {
        Channel.payResults.clear();
        if (charge) {
            SdkCore.getInstance().charge(Channel.activity, "元宝", 600, 2, Channel.payListener);
        } else {
            SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        }
        Channel.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String orderId = GameState.userInfo.getExt();
        JSONObject order = server.ganga.orders.get(orderId);
        assertEquals("UNPAID", order.getString("status"));
        assertEquals(1200, order.getInt("amount"));
        assertEquals(12.0, GameState.userInfo.getAmount(), 0);
        assertEquals(3, GameState.userInfo.getServerId());
        ActivityController<SdkWebActivity> page = Robolectric.buildActivity(SdkWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        JsBridgeDispatcher.dispatch(page.get().webView, new JSONObject().put("clz", "FendedexClient")
                .put("method", "notifyPayResult").put("args", new JSONObject().put("orderId", "sdk-" + orderId)
                        .put("paywayId", 1).put("paywayName", "支付宝").put("amount", 12.0).put("result", result))
                .toString());
        Channel.await(() -> Channel.payResults.size() == 2);
        page.destroy();
        assertEquals("order:" + orderId, Channel.payResults.get(0));
        return Channel.payResults.get(1);
    }
}
