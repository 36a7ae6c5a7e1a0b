/*
 * Logs player1 in through the engine and submits a role, then charges through SdkCore directly. It
 * pays on the SDK's pay page and marks the server's order paid. The listener must hear the
 * aggregator's order and then the success.
 */
package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import cn.fendedex.sdk.activity.SdkWebActivity;

import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.engine.EngineDriver;
import com.calralix.game.LoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Charge through SdkCore (no engine call reaches it): an order on the aggregator's server, the SDK's pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    EngineDriver engine = new EngineDriver();

    @Test
    public void chargePaysTheAggregatorsOrderOnThePayPage() throws Exception {
        // logIn starts the game, inits the SDK and logs player1 in, which is the state charge
        // needs.
        LoginTest.logIn(engine);
        engine.exec("submitRoleInfo r1 Hero 10 1 S1");
        SdkCore.getInstance().charge(engine.game, "元宝", 600, 2, Channel.payListener);
        // page() falls back to the game when no WebView is open, so this wait makes the pay bridge
        // call reach the SDK's page.
        engine.waitFor(() -> engine.page() instanceof SdkWebActivity);
        JSONObject answer = new JSONObject((String) engine.exec("page pay {\"payWay\":1}"));
        JSONObject order = EngineDriver.server.orders.get(answer.getJSONObject("data").getString("orderId"));
        // A price of 600 times a count of 2 gives the 1200 the aggregator's order holds.
        assertEquals(1200, EngineDriver.server.ganga.orders.get(order.getString("ext")).getInt("amount"));
        // The order is set paid before cashier, so the pay page's bridge calls find it paid.
        order.put("paid", true);
        engine.exec("cashier");
        // Two results are expected: the order report first, then the success.
        engine.waitFor(() -> Channel.payResults.size() == 2);
        assertEquals("[order:" + order.getString("ext") + ", success:pay success]", Channel.payResults.toString());
    }
}
