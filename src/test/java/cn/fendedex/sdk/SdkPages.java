package cn.fendedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.fendedex.sdk.activity.SdkWebActivityTranslucent;
import cn.fendedex.sdk.bridge.JsBridgeDispatcher;

import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test helper: the SDK initialised against the server stand-in, its login page, the page's bridge calls. */
public final class SdkPages {

    public static SdkServer server;
    /** What the login listener got, "code:value" a call. */
    public static final List<String> login = new CopyOnWriteArrayList<>();
    public static final ISDKCallbackListener<String> loginListener = (code, value) -> login.add(code + ":" + value);
    private static int calls;

    /**
     * SDK initialised against the server, which has just the account alice/pw1. One server serves a class's tests:
     * the SDK keeps the first si it got in a static.
     */
    public static SdkServer start() throws Exception {
        if (server == null) {
            server = EngineDriver.startServer();
        } else {
            EngineDriver.setUpDevice();
        }
        server.accounts.clear();
        server.sessions.clear();
        server.sessionTimeout = 1800;
        server.accounts.put("alice", new JSONObject().put("account", "alice").put("password", "pw1").put("uid", "7001")
                .put("unread", 0));
        assertEquals(0, InitTest.init());
        login.clear();
        return server;
    }

    /** Logs out: the SDK keeps its state in statics across a class's tests. */
    public static void stop() throws Exception {
        List<String> out = new CopyOnWriteArrayList<>();
        FendedexSDK.getInstance().logout(app(), (code, value) -> out.add("" + code));
        await(() -> !out.isEmpty());
        server.discOpen = 0;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** FendedexSDK.login; the login page the SDK starts. */
    public static SdkWebActivityTranslucent openLogin() throws Exception {
        FendedexSDK.getInstance().login(app(), loginListener);
        return Robolectric.buildActivity(SdkWebActivityTranslucent.class, shadowOf(app()).getNextStartedActivity())
                .setup().get();
    }

    /** Login page, alice logs in; the sid the login listener got. */
    public static String loginAlice() throws Exception {
        assertTrue(page(openLogin().webView, "login", "account", "alice", "password", "pw1").getBoolean("success"));
        await(() -> !login.isEmpty());
        assertTrue(login.get(0), login.get(0).startsWith("0:"));
        return login.get(0).substring(2);
    }

    /**
     * The page's call of a bridge method: the prompt() text JsBridgeDispatcher gets, with a callbackId; returns
     * the answer the page gets through JSBridge.onCallback.
     */
    public static JSONObject page(WebView view, String method, Object... args) throws Exception {
        JSONObject a = new JSONObject().put("callbackId", "cb" + (++calls));
        for (int i = 0; i < args.length; i += 2) {
            a.put((String) args[i], args[i + 1]);
        }
        String prefix = "javascript:JSBridge.onCallback('" + a.getString("callbackId") + "',";
        JsBridgeDispatcher.dispatch(view, new JSONObject().put("clz", "FendedexClient").put("method", method)
                .put("args", a).toString());
        await(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(prefix));
        String js = shadowOf(view).getLastLoadedUrl();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /** The views in overlay windows (floating button, panel, message bar). */
    public static List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
