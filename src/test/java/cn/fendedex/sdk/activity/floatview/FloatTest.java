/*
 * Tests the floating button, its panel, the user-centre and message-centre pages, and the message
 * bar that the SDK shows once logged in. The tests drive them by clicks and check the window views
 * Robolectric records, the intents the SDK starts and, by reflection, a badge's private flag.
 * setUp and tearDown use SdkPages.start and stop, so a server option read at init, such as
 * discOpen, has to be set between a stop and a new start. The message bar test drives
 * ShowMsgService by hand with the intents the SDK queued for it.
 */
package cn.fendedex.sdk.activity.floatview;

import static cn.fendedex.sdk.SdkPages.app;
import static cn.fendedex.sdk.SdkPages.await;
import static cn.fendedex.sdk.SdkPages.loginAlice;
import static cn.fendedex.sdk.SdkPages.page;
import static cn.fendedex.sdk.SdkPages.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fendedex.sdk.FendedexSDK;
import cn.fendedex.sdk.SdkPages;
import cn.fendedex.sdk.activity.SdkWebActivity;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.service.ShowMsgService;

import com.calralix.stubs.server.SdkServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Floating button and panel after login, user centre page, message centre, message bar. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkPages.start();
    }

    @After
    public void tearDown() throws Exception {
        SdkPages.stop();
    }

    /**
     * Badges expose no getter here, so the private tipShown flag is read by reflection to tell
     * whether the dot shows.
     */
    private static boolean dot(BadgeView badge) throws Exception {
        Field tip = BadgeView.class.getDeclaredField("tipShown");
        tip.setAccessible(true);
        return tip.getBoolean(badge);
    }

    /** The window type a floating view was added with. */
    private static int type(View view) {
        // Floating views are added with WindowManager.LayoutParams, so this cast holds only for
        // views that went through addView.
        return ((WindowManager.LayoutParams) view.getLayoutParams()).type;
    }

    /** The next intent started for ShowMsgService (the SDK also binds its DownloadService). */
    private static Intent msgIntent() {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Skips intents for other services by recursing. A ShowMsgService intent must be queued:
        // once the queue is empty, getNextStartedService returns null and getComponent throws.
        // Every call consumes the intents it passes.
        return intent.getComponent().getClassName().equals(ShowMsgService.class.getName()) ? intent : msgIntent();
    }

    @Test
    public void userButtonOpensUserCentre() throws Exception {
        String sid = loginAlice();
        FloatState floats = FloatState.getInstance();
        // The floating view is created asynchronously after login.
        await(() -> floats.floatView != null);
        // overlay windows: Android 8 and later refuse toast-type windows from apps
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, type(floats.floatView));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, type(floats.panel));
        // A tap on the icon opens the panel.
        floats.floatView.iconView.performClick();
        assertEquals(View.VISIBLE, floats.panel.getVisibility());
        floats.panel.userButton.performClick();
        Intent uc = shadowOf(app()).getNextStartedActivity();
        assertEquals("uc", uc.getStringExtra("h5EntryKey"));
        WebView view = Robolectric.buildActivity(SdkWebActivity.class, uc).setup().get().webView;
        // The page URL ends with uc.html plus the hash the intent carries.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/uc.html#!" + uc.getStringExtra("uiHash")));
        assertEquals("alice", page(view, "getUserInfo").getJSONObject("data").getString("account"));
        assertEquals("7001", page(view, "getUserId").getString("data"));
        assertEquals(sid, page(view, "getSid").getString("data"));
        assertEquals("游戏7", page(view, "getSDKInfo").getJSONObject("data").getString("gameName"));
        // The new password stays on the server only until the next start, which puts alice/pw1
        // back.
        assertTrue(page(view, "updatePassword", "account", "alice", "oldpwd", "pw1", "newpwd", "pw2")
                .getBoolean("success"));
        assertEquals("pw2", server.accounts.get("alice").getString("password"));
    }

    @Test
    public void unreadDotAndMessageCentre() throws Exception {
        String sid = loginAlice();
        FloatState floats = FloatState.getInstance();
        await(() -> floats.floatView != null);
        assertEquals(View.GONE, floats.panel.rechargeButton.getVisibility()); // isDiscOpen 0
        // The unread count is raised on the server, and the poll task is run directly instead of
        // waiting for its period.
        server.accounts.get("alice").put("unread", 1);
        GameState.messageRefreshTask.run(); // the 5-minute unread poll
        assertTrue(dot(floats.floatView.iconView) && dot(floats.panel.messageButton));
        // The panel is opened before its message button is tapped.
        floats.floatView.iconView.performClick();
        floats.panel.messageButton.performClick();
        // The activity is started asynchronously; peek waits without consuming the intent that
        // getNextStartedActivity then takes.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra("uiURl")
                .startsWith(server.url() + "/page/msgcenter?sid=" + sid + "&params="));
    }

    @Test
    public void rechargeOpensAssistantPage() throws Exception {
        SdkPages.stop(); // init again with otherconf.isDiscOpen 1
        // Set before start, so the next init reports it.
        server.discOpen = 1;
        SdkPages.start();
        loginAlice();
        FloatState floats = FloatState.getInstance();
        await(() -> floats.panel != null);
        assertEquals(View.VISIBLE, floats.panel.rechargeButton.getVisibility());
        floats.panel.rechargeButton.performClick();
        // the assistant app is absent: its page opens in the SDK's web screen
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(SdkWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL comes from the server's configuration.
        assertEquals("http://app.example", page.getStringExtra("uiURl"));
    }

    @Test
    public void messageBarFollowsPauseAndDownloadsAssistant() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // sdkmsgconf delay
        // Start id 1 is the first command; later commands reuse this service with fresh intents.
        ServiceController<ShowMsgService> service = Robolectric.buildService(ShowMsgService.class, msgIntent())
                .create().startCommand(0, 1);
        // The bar is the window view added last.
        ViewGroup bar = (ViewGroup) windowViews().get(windowViews().size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, type(bar));
        assertEquals("游戏7欢迎你", ((TextView) bar.getChildAt(0)).getText().toString());
        FendedexSDK.getInstance().onPause();
        // Pausing makes the SDK queue another ShowMsgService intent, and delivering it hides the
        // bar.
        service.withIntent(msgIntent()).startCommand(0, 2);
        assertEquals(View.GONE, bar.getVisibility());
        FendedexSDK.getInstance().onResume();
        service.withIntent(msgIntent()).startCommand(0, 3);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // open_type 0: the assistant app, absent here, is downloaded (after another app's download)
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // A download enqueued first takes an id, so the assistant's request must be the next one,
        // other + 1, not simply the first one.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse(server.url() + "/other.apk"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "other.apk"));
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the bar's text removes the bar's window.
        assertFalse(windowViews().contains(bar));
        assertEquals(server.url() + "/download/assistant.apk",
                shadowOf(shadowOf(downloads).getRequest(other + 1)).getUri().toString());
        // its download done, its apk is installed
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "assistant.apk");
        // Robolectric downloads nothing, so an empty file is created where the download would have
        // put the apk.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The completion broadcast names the assistant's download id, and the SDK answers by
        // starting the install with the file's URI.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(apk), shadowOf(app()).getNextStartedActivity().getData());
    }
}
