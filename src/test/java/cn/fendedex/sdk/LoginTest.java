/*
 * Tests the SDK's login, session check, session refresh and logout under Robolectric, against the
 * server stub that SdkPages.start prepares before each test and SdkPages.stop logs out of
 * afterwards. Page actions go through SdkPages.page, which sends a bridge call and waits for the
 * page callback. The login listener's results collect in the shared SdkPages.login list as
 * "code:value" strings. Each test then checks both sides: the SDK's sid, overlay views and
 * scheduler queue, and the server's sessions map.
 */
package cn.fendedex.sdk;

import static cn.fendedex.sdk.SdkPages.app;
import static cn.fendedex.sdk.SdkPages.await;
import static cn.fendedex.sdk.SdkPages.login;
import static cn.fendedex.sdk.SdkPages.loginAlice;
import static cn.fendedex.sdk.SdkPages.openLogin;
import static cn.fendedex.sdk.SdkPages.page;
import static cn.fendedex.sdk.SdkPages.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import cn.fendedex.sdk.activity.SdkWebActivityTranslucent;
import cn.fendedex.sdk.activity.floatview.FloatState;
import cn.fendedex.sdk.bridge.JsBridgeDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.g.thread.ThreadManager;

import com.calralix.stubs.server.SdkServer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** SDK login page, session check and refresh, logout, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // start clears the server's accounts and sessions, adds alice/pw1, runs init and empties
        // the login list, so every test starts logged out with one account.
        server = SdkPages.start();
    }

    @After
    public void tearDown() throws Exception {
        // stop logs out and waits for the answer, because the SDK keeps its login state in statics
        // that would otherwise leak into the next test.
        SdkPages.stop();
    }

    @Test
    public void pageRegistersAndLogsIn() throws Exception {
        SdkWebActivityTranslucent loginPage = openLogin();
        // Register is sent with an empty account and password, and the test uses the account and
        // password the answer's data carries.
        JSONObject reg = page(loginPage.webView, "register", "account", "", "password", "").getJSONObject("data");
        SdkServer.Service userLogin = server.services.get("user.login");
        List<String> extend = new CopyOnWriteArrayList<>();
        // Wraps the server's user.login handler to record the extend field it receives, then
        // delegates, so the page's "ext" argument can be seen arriving as "extend".
        server.on("user.login", (data, req) -> {
            extend.add(data.optString("extend"));
            return userLogin.handle(data, req);
        });
        JSONObject in = page(loginPage.webView, "login", "account", reg.getString("account"),
                "password", reg.getString("password"), "ext", "from-page");
        // Puts the original handler back, so later logins in this test are no longer recorded.
        server.on("user.login", userLogin);
        assertEquals(List.of("from-page"), extend);
        String sid = in.getJSONObject("data").getString("sid");
        // The listener is called asynchronously, after the page's callback has already returned.
        await(() -> !login.isEmpty());
        assertEquals(List.of("0:" + sid), login);
        assertEquals(sid, FendedexSDK.getInstance().getSid());
        assertTrue(server.sessions.containsKey(sid));
        assertEquals(reg.getString("account"), page(loginPage.webView, "getLoginHistory").getJSONObject("data")
                .getJSONArray("loginHistory").getJSONObject(0).getString("account"));
        // the QQ sign-in page's data: a new session of the server's QQ account
        assertTrue(page(loginPage.webView, "syncQqLogin", "data", server.qqLogin(7)).getBoolean("success"));
        // The QQ sync replaces the SDK's current sid, and the listener gets a second code-0 call
        // with that new sid.
        String qqSid = FendedexSDK.getInstance().getSid();
        assertEquals(List.of("0:" + sid, "0:" + qqSid), login);
        assertEquals("qq", server.sessions.get(qqSid).getString("account"));
        // floating button shown
        await(() -> windowViews().contains(FloatState.getInstance().floatView));
        assertEquals(View.VISIBLE, FloatState.getInstance().floatView.getVisibility());
    }

    @Test
    public void wrongPasswordFailsAndBackCancels() throws Exception {
        SdkWebActivityTranslucent loginPage = openLogin();
        JSONObject answer = page(loginPage.webView, "login", "account", "alice", "password", "wrong");
        assertFalse(answer.getBoolean("success"));
        assertEquals("账号或密码错误", answer.getString("msg"));
        // the page's pay before the game started one answers an error
        GameState.payOrder = null;
        // Dispatched directly rather than through page, because the error is read from dispatch's
        // own return string instead of a page callback.
        assertFalse(new JSONObject(JsBridgeDispatcher.dispatch(loginPage.webView, new JSONObject()
                .put("clz", "FendedexClient").put("method", "pay")
                .put("args", new JSONObject().put("payWay", 1).put("callbackId", "pay")).toString()))
                .getBoolean("success"));
        // a tel: link goes to the dialer, not into the page; a load error's dialog can be closed
        WebViewClient client = shadowOf(loginPage.webView).getWebViewClient();
        // True means the WebView does not load the tel: URL itself.
        assertTrue(client.shouldOverrideUrlLoading(loginPage.webView, "tel:10086"));
        client.onReceivedError(loginPage.webView, -2, "unreachable", "http://127.0.0.1:1/");
        // The error dialog is posted to the main looper, so it exists only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Back on the login page ends the attempt, and the listener gets two calls, codes 2 and 7,
        // in that order.
        loginPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> login.size() == 2);
        assertEquals(List.of("2:", "7:用户取消登录"), login);
    }

    @Test
    public void loginAgainChecksTheSession() throws Exception {
        String sid = loginAlice();
        // Cleared so that only the second login call's results are checked.
        login.clear();
        FendedexSDK.getInstance().login(app(), SdkPages.loginListener);
        await(() -> !login.isEmpty());
        // With the session still known to the server, login answers code 6 with the same sid and
        // starts no activity.
        assertEquals(List.of("6:" + sid), login);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // the server no longer knows the sid: the login page again
        server.sessions.clear();
        FendedexSDK.getInstance().login(app(), SdkPages.loginListener);
        assertEquals(SdkWebActivityTranslucent.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // After the failed check the sid is null, unlike after logout, where it is the empty
        // string.
        assertNull(FendedexSDK.getInstance().getSid());
    }

    /** The tasks the SDK's scheduler still repeats. */
    private static long live(ScheduledThreadPoolExecutor scheduler) {
        // Cancelled periodic tasks can stay in a ScheduledThreadPoolExecutor's queue, so only the
        // ones not cancelled are counted; queue entries are cast to Future to ask that.
        return scheduler.getQueue().stream().filter(task -> !((Future<?>) task).isCancelled()).count();
    }

    @Test
    public void refreshKeepsOneRepeatingTaskThatLogoutStops() throws Exception {
        server.sessionTimeout = 600; // under the SDK's 15-minute margin: a refresh is due at once
        String sid = loginAlice();
        // The scheduler is a private field of ThreadManager's static threadPool, read by
        // reflection.
        ScheduledThreadPoolExecutor scheduler = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(ThreadManager.class, "threadPool"), "scheduler");
        assertEquals(2, live(scheduler)); // the session refresh and the unread poll
        GameState.sidRefreshTask.run(); // the refresh task's 60-second tick
        String refreshed = FendedexSDK.getInstance().getSid();
        assertNotEquals(sid, refreshed);
        // The refresh ends the old session on the server, so only the new sid remains.
        assertEquals(Set.of(refreshed), server.sessions.keySet());
        // Still two live tasks: the refresh leaves no extra repeating task behind.
        assertEquals(2, live(scheduler));
        SdkPages.stop();
        // Logout cancels both tasks; tearDown's second stop then meets a logged-out SDK, which
        // answers at once.
        assertEquals(0, live(scheduler));
    }

    @Test
    public void logoutEndsSessionAndRemovesFloatingViews() throws Exception {
        String sid = loginAlice();
        FloatState floats = FloatState.getInstance();
        // The floating view is added asynchronously after login, so the test waits for it.
        await(() -> windowViews().contains(floats.floatView));
        List<String> out = new CopyOnWriteArrayList<>();
        FendedexSDK.getInstance().logout(app(), (code, value) -> out.add("" + code));
        await(() -> !out.isEmpty());
        assertEquals(List.of("0"), out);
        assertFalse(server.sessions.containsKey(sid));
        assertEquals("", FendedexSDK.getInstance().getSid());
        // Logout removes both the floating button and the panel from the window manager.
        assertFalse(windowViews().contains(floats.floatView) || windowViews().contains(floats.panel));
    }

    @Test
    public void logoutWhenNotLoggedInAnswersAtOnce() throws Exception {
        List<String> out = new CopyOnWriteArrayList<>();
        FendedexSDK.getInstance().logout(app(), (code, value) -> out.add("" + code));
        // One idle of the main looper is enough, because no server round trip is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0"), out);
    }
}
