package cn.fendedex.sdk;

import static cn.fendedex.sdk.SdkPages.app;
import static cn.fendedex.sdk.SdkPages.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.sdk.activity.SdkPayActivity;
import cn.fendedex.sdk.activity.panel.AlertValueRow;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.view.LoadingDialog;

import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** FendedexSDK.pay on the native screens (system.init's otherconf.native_pay = 1). */
@RunWith(RobolectricTestRunner.class)
public class NativePayTest {

    private SdkServer server;
    private ActivityController<SdkPayActivity> screen;

    @Before
    public void setUp() throws Exception {
        SdkPages.server = server = EngineDriver.startServer();
        server.nativePay = 1;
        SdkPages.start();
        SdkPages.loginAlice();
        server.coupons.put("c1", new JSONObject().put("couponId", "c1").put("uid", "7001").put("status", 99)
                .put("amount", 10).put("balance", 10).put("couponName", "welcome").put("expireTime", "2099-12-31"));
    }

    /** Views under root of a type (and with a text, if given), in layout order. */
    private static <T extends View> List<T> find(View root, Class<T> type, String text, List<T> found) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            find(((ViewGroup) root).getChildAt(i), type, text, found);
        }
        return found;
    }

    private <T extends View> T find(Class<T> type, String text, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(screen.get().findViewById(8868001), type, text, new ArrayList<T>()).get(index);
    }

    /** Pays amount on the native screens and picks a row of the index's list (0: pay methods, 2: records). */
    private void open(double amount, int list, int row) throws Exception {
        int[] code = {-1};
        assertEquals(-1, WebPayTest.pay(amount, code));
        screen = Robolectric.buildActivity(SdkPayActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        find(ListView.class, null, list).performItemClick(null, row, 0);
    }

    /** Confirms the screen, waits for pay.create; returns the order it stored, after checking the pay URL page opens. */
    private JSONObject confirm(String button) throws Exception {
        server.orders.clear();
        find(TextView.class, button, 0).performClick();
        // the pay's loading dialog has its cancel button (the screen gives it a listener)
        View cancel = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(LoadingDialog.class, "instance"),
                "cancelLayout");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        await(() -> !server.orders.isEmpty());
        JSONObject order = server.orders.values().iterator().next();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(server.url() + "/pay/" + order.getString("orderId"),
                shadowOf(app()).getNextStartedActivity().getStringExtra("uiURl"));
        screen.pause().stop().destroy();
        return order;
    }

    @Test
    public void amountCardAndCouponScreensReachPayCreate() throws Exception {
        // amount screen: no game amount, alipay (payid 1); the amount row reads label, value, unit
        open(0, 0, 0);
        // the pay ways outlive the process: the saved state, parcelled, brings them back
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GameState.payWays.clear();
        GameState.restoreState(Bundle.CREATOR.createFromParcel(parcel));
        assertEquals(3, GameState.payWays.size()); // system.init's three pay ways
        find(View.class, null, 0).findViewById(30).performClick();  // the 30 yuan choice
        List<TextView> row = find(find(AlertValueRow.class, null, 0), TextView.class, null, new ArrayList<TextView>());
        assertEquals("支付金额 30 元", row.get(0).getText() + " " + row.get(1).getText() + " " + row.get(2).getText());
        JSONObject order = confirm("确认支付");
        assertEquals(1, order.getInt("payWay"));
        assertEquals(30, order.getDouble("payAmount"), 0);

        // card screen (payid 21): second card type, a tap on another denomination, number and password
        open(50, 0, 1);
        find(TextView.class, "联通充值卡", 0).performClick();
        find(View.class, null, 0).findViewById(20).performClick();  // the game's 50 stays
        find(EditText.class, null, 0).setText("card-no");
        find(EditText.class, null, 1).setText("card-pwd");
        order = confirm("确认支付");
        assertEquals(21, order.getInt("payWay"));
        assertEquals(50, order.getDouble("payAmount"), 0);
        assertEquals(1, order.getInt("cardType"));
        assertEquals("card-no", order.getString("cardno"));
        assertEquals("card-pwd", order.getString("cardpwd"));

        // coupon screen (payid 99): pages of 5 from user.couponList; the user's coupon c1 covers the amount exactly
        for (int i = 2; i <= 6; i++) {
            server.coupons.put("c" + i, new JSONObject(server.coupons.get("c1").toString()).put("couponId", "c" + i));
        }
        open(10, 0, 2);
        ListView coupons = find(ListView.class, null, 0);
        await(() -> coupons.getCount() == 6); // and the footer with its button
        View footer = coupons.getAdapter().getView(5, null, coupons);
        TextView more = find(footer, TextView.class, "显示更多", new ArrayList<TextView>()).get(0);
        more.performClick();
        await(() -> coupons.getCount() == 7);
        assertEquals(View.GONE, more.getVisibility()); // the last page had fewer than 5
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        assertTrue(find(TextView.class, "确认选择", 0).isEnabled());
        order = confirm("确认选择");
        assertEquals(99, order.getInt("payWay"));
        assertEquals(10, order.getDouble("payAmount"), 0);
        assertEquals("c1", order.getJSONArray("couponIdList").getString(0));

        // a record row opens the server's page that server.url names
        open(6, 2, 1);
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra("uiURl")
                .startsWith(server.url() + "/page/rechargehistory?sid=" + FendedexSDK.getInstance().getSid()));
    }
}
