package com.belsanex.cn.ganga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.fendedex.sdk.SdkPages;
import cn.fendedex.sdk.activity.SdkWebActivityTranslucent;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.stubs.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the aggregator's tests share: the game's activity, init and login through SdkCore, the main looper run. */
final class Channel {

    static final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** Tags the init listener got, in order. */
    static final List<String> inits = new ArrayList<>();
    /** What the game's login listener got: users, "failed:title", "logout". */
    static final List<Object> logins = new ArrayList<>();
    /** What the pay callback got: "success:message", "failed:message". */
    static final List<String> payResults = new ArrayList<>();
    static final SFOnlinePayResultListener payListener = new SFOnlinePayResultListener() {
        public void onSuccess(String message) {
            payResults.add("success:" + message);
        }

        public void onFailed(String message) {
            payResults.add("failed:" + message);
        }

        public void onOrderNo(String orderNo) {
            payResults.add("order:" + orderNo);
        }
    };

    /** SdkCore's init as the game calls it; returns the tag the init listener gets. */
    static String init() throws Exception {
        SdkCore.getInstance().onCreate(activity, (tag, value) -> inits.add(tag));
        await(() -> !inits.isEmpty());
        return inits.get(0);
    }

    /** SdkCore's login as the game calls it, alice/pw1 on the SDK's login page; the user the game gets. */
    static SFOnlineUser login(SdkServer server) throws Exception {
        server.accounts.put("alice", new JSONObject().put("account", "alice").put("password", "pw1").put("uid", "7001")
                .put("unread", 0));
        SdkCore.getInstance().setLoginListener(new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object extra) {
                logins.add(user);
            }

            public void onLoginFailed(String title, Object extra) {
                logins.add("failed:" + title);
            }

            public void onLogout(Object extra) {
                logins.add("logout");
            }
        });
        SdkCore.getInstance().login(activity, null);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SdkWebActivityTranslucent page = Robolectric.buildActivity(SdkWebActivityTranslucent.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SdkPages.page(page.webView, "login", "account", "alice", "password", "pw1");
        await(() -> !logins.isEmpty());
        return (SFOnlineUser) logins.get(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
