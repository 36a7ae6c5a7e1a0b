package cn.fendedex.sdk;

import static cn.fendedex.sdk.SdkPages.app;
import static cn.fendedex.sdk.SdkPages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.fendedex.sdk.activity.SdkWebActivity;
import cn.fendedex.sdk.entity.PayParams;
import cn.fendedex.sdk.entity.vo.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FendedexSDK.pay's own branches, and the web pay page (pay2.html) it opens, acted through the SDK's JS bridge. */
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

    @Test
    public void payNeedsInitAndLoginThenOpensThePayPage() throws Exception {
        assertEquals(SDKStatusCode.NO_INIT, pay(6, code));
        SdkPages.start();
        assertEquals(SDKStatusCode.NO_LOGIN, pay(6, code));
        SdkPages.loginAlice();
        assertEquals(-1, pay(6, code));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get().webView;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay2.html#!" + intent.getStringExtra("uiHash")));
        // what the page asks the SDK for before the user picks a way to pay
        for (String method : new String[] {"getPaymentInfo", "getPayConfig", "getCouponCount", "getCouponList"}) {
            assertTrue(method, page(web, method, "status", 99, "startNum", 0, "limit", 20).getBoolean("success"));
        }
    }
}
