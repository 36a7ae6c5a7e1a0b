package cn.fendedex.sdk;

import static cn.fendedex.sdk.SdkPages.app;
import static cn.fendedex.sdk.SdkPages.await;
import static cn.fendedex.sdk.SdkPages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.fendedex.sdk.activity.SdkWebActivity;
import cn.fendedex.sdk.bridge.JsBridgeDispatcher;
import cn.fendedex.sdk.entity.PayParams;
import cn.fendedex.sdk.entity.vo.OrderInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** FendedexSDK.pay on the web pay page (pay2.html), acted through the SDK's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    private final int[] code = {-1};

    /** FendedexSDK.pay as the aggregator calls it, from the game's activity; returns the code so far (-1: none yet). */
    static int pay(double amount, final int[] code) throws Exception {
        code[0] = -1;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FendedexSDK.getInstance().pay(game, new PayParams("gold", amount, 1, "r1", ""),
                new ISDKCallbackListener<OrderInfo>() {
                    public void callback(int errorCode, OrderInfo order) {
                        code[0] = errorCode;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    /** Pays 6 on pay2.html (marking the order paid first if asked); returns the order listener's code. */
    private int webPay(boolean markPaid) throws Exception {
        assertEquals(-1, pay(6, code));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<SdkWebActivity> activity = Robolectric.buildActivity(SdkWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.get().webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay2.html#!" + intent.getStringExtra("uiHash")));
        for (String method : new String[] {"getPaymentInfo", "getPayConfig", "getCouponCount", "getCouponList"}) {
            assertTrue(method, page(web, method, "status", 99, "startNum", 0, "limit", 20).getBoolean("success"));
        }
        JSONObject created = page(web, "pay", "payWay", 1, "amount", 6).getJSONObject("data");
        if (markPaid) SdkPages.server.orders.get(created.getString("orderId")).put("paid", true);
        // the page goes on to the pay URL, whose script reports the order's state
        String html;
        try (InputStream in = new URL(created.getString("payUrl")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher calls = Pattern.compile("var CALLS = (.*);").matcher(html);
        assertTrue(calls.find());
        JSONArray script = new JSONArray(calls.group(1));
        for (int i = 0; i < script.length(); i++) {
            JsBridgeDispatcher.dispatch(web, script.getJSONObject(i).toString());
        }
        await(() -> code[0] >= 0);
        activity.pause().stop().destroy();
        return code[0];
    }

    @Test
    public void payNeedsInitAndLoginThenReportsTheOrderState() throws Exception {
        assertEquals(SDKStatusCode.NO_INIT, pay(6, code));
        SdkPages.start();
        assertEquals(SDKStatusCode.NO_LOGIN, pay(6, code));
        SdkPages.loginAlice();
        assertEquals(SDKStatusCode.SUCCESS, webPay(true));
        assertEquals(SDKStatusCode.PAY_FAIL, webPay(false));
    }
}
