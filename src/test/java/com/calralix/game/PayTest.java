package com.calralix.game;

import static org.junit.Assert.assertEquals;

import cn.fendedex.sdk.activity.SdkWebActivity;

import com.calralix.engine.Engine;
import com.calralix.engine.EngineDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Pay through the aggregator's order and the SDK's pay page (their state lives for the process).
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	EngineDriver engine = new EngineDriver();

	@Test
	public void unpaidOrderFailsAndPaidOrderReachesTheEngine() throws Exception {
		LoginTest.logIn(engine);
		engine.exec("submitRoleInfo r1 Hero 10 1 S1");
		engine.exec("setProductId gold 6");
		assertEquals("notifyPayOrderFinish(false, , pid-1)", pay("pid-1", false));
		String paid = pay("pid-2", true);
		assertEquals("notifyPayOrderFinish(true, " + orderNo + ", pid-2)", paid);
	}

	private String orderNo;

	/** Buys 2 gold (6 yuan each) on the SDK's pay page, the SDK's order marked paid or not; what the engine gets. */
	private String pay(String pid, boolean paid) throws Exception {
		engine.exec("showPayWindow gold 1 2 " + pid);
		engine.waitFor(() -> engine.page() instanceof SdkWebActivity);
		JSONObject answer = new JSONObject((String) engine.exec("page pay {\"payWay\":1}"));
		JSONObject order = EngineDriver.server.orders.get(answer.getJSONObject("data").getString("orderId"));
		assertEquals(12.0, order.getDouble("payAmount"), 0);
		assertEquals("r1 1", order.getString("roleId") + " " + order.get("serverId")); // submitRoleInfo's role, server
		orderNo = order.getString("ext");
		assertEquals(1200, EngineDriver.server.ganga.orders.get(orderNo).getInt("amount"));
		order.put("paid", paid);
		engine.exec("cashier");
		engine.waitFor(() -> String.valueOf(Engine.last("notifyPayOrderFinish")).endsWith(pid + ")"));
		return Engine.last("notifyPayOrderFinish");
	}
}
