package cn.fendedex.sdk;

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
import cn.fendedex.sdk.init.LoginController;

import com.calralix.stubs.server.SdkServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** FendedexSDK.pay on the web pay page (pay2.html), acted through the SDK's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    private SdkServer server;
    private final int[] code = {-1};

    @Before
    public void setUp() throws Exception {
        server = InitTest.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fendedex.server");
    }

    /** Logs in the way the SDK's login success path does, with a session the server knows. */
    static void login(SdkServer server) throws Exception {
        server.sessions.put("s1", new JSONObject().put("uid", "u1").put("account", "player1"));
        LoginController.handleLoginResult(new JSONObject().put("uid", "u1").put("sid", "s1").put("timeout", 1800)
                .put("gameName", "game7"));
    }

    /** Runs the main looper until cond holds (30 s at most). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !cond.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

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

    /** One call of the page's script through prompt(); returns the answer JSBridge.onCallback gets. */
    private static JSONObject call(WebView web, String method, JSONObject args) throws Exception {
        final String prefix = "javascript:JSBridge.onCallback('" + method + "',";
        JsBridgeDispatcher.dispatch(web, new JSONObject().put("clz", "FendedexClient").put("method", method)
                .put("args", args.put("callbackId", method)).toString());
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
        String js = shadowOf(web).getLastLoadedUrl();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** Pays 6 on pay2.html (marking the order paid first if asked); returns the order listener's code. */
    private int webPay(boolean markPaid) throws Exception {
        assertEquals(-1, pay(6, code));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("SdkWebActivity"));
        ActivityController<SdkWebActivity> page = Robolectric.buildActivity(SdkWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.get().webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay2.html#!" + intent.getStringExtra("uiHash")));
        JSONObject query = new JSONObject().put("status", 99).put("startNum", 0).put("limit", 20);
        for (String method : new String[] {"getPaymentInfo", "getPayConfig", "getCouponCount", "getCouponList"}) {
            assertTrue(method, call(web, method, query).getBoolean("success"));
        }
        JSONObject created = call(web, "pay", new JSONObject().put("payWay", 1).put("amount", 6)).getJSONObject("data");
        if (markPaid) server.orders.get(created.getString("orderId")).put("paid", true);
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
        waitFor(() -> code[0] >= 0);
        page.pause().stop().destroy();
        return code[0];
    }

    @Test
    public void payNeedsInitAndLoginThenReportsTheOrderState() throws Exception {
        assertEquals(SDKStatusCode.NO_INIT, pay(6, code));
        assertEquals(0, InitTest.init());
        assertEquals(SDKStatusCode.NO_LOGIN, pay(6, code));
        login(server);
        assertEquals(SDKStatusCode.SUCCESS, webPay(true));
        assertEquals(SDKStatusCode.PAY_FAIL, webPay(false));
    }
}
