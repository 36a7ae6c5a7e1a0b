/*
 * Hosts SDK web pages in a WebBridge activity. In landscape the page sits in a padded, dimmed
 * overlay; in portrait it fills the screen. A title bar holds a back button, the page title and a
 * "back to game" button. Both a fresh launch and a reused instance pass their intent to
 * handleIntent, which reads extras for back-key and close behaviour and builds the URL to load.
 * Page-load callbacks then refresh the title and buttons and run queued tasks. onCreate, finish
 * and onDestroy write shared GameState fields, and onDestroy either reports an error or finishes
 * the top activity, depending on closeType.
 */
package cn.fendedex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.bridge.WebBridge;
import cn.fendedex.sdk.core.ActivityStack;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.view.ActionButton;
import cn.fendedex.sdk.view.RoundedRelativeLayout;
import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;
import cn.fendedex.sdk.view.WebNavigator;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SdkWebActivity extends WebBridge {

    /**
     * Side margin in dp subtracted twice from the title width. It is set to 50 in landscape;
     * because it is static, the value persists for later instances in the same process.
     */
    private static int sideMargin = 0;

    private ActionButton backGameButton = null;

    private Button backButton = null;

    private TextView titleView = null;

    private ActionButton progressView;

    /**
     * Taken from the "backGameShow" extra; updateBackGameButton turns it into the back-game
     * button's visibility.
     */
    private boolean backGameShow = false;

    private String entryKey;

    private String uiHash;

    private String uiGetParams;

    /**
     * Read from "activity_close_type" with a default of 1. Only the value 2 matters: in onDestroy
     * it also finishes GameState.topActivity.
     */
    private int closeType;

    /**
     * Read from "activity_back_type" with a default of 1. Value 2 enables the back key and in-page
     * back, and always shows the back button. Value 3 enables in-page back and shows the button
     * only when the WebView has history. Value 4 enables only the back key.
     */
    int backType;

    /**
     * Work run after loads. onUrlLoaded runs it for non-blank URLs without clearing the list, so a
     * task can run again when onPageLoaded runs the list and then clears it.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity can be reused, so a new intent is applied to the existing instance, which
        // reloads instead of being recreated.
        super.onNewIntent(intent);

        // 如果activity可以重用，则只刷新
        handleIntent(intent);
    }

    /**
     * Applies an intent's extras. It is called from both onCreate and onNewIntent, so every field
     * here is overwritten on each launch.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras, only entryKey is cleared and nothing loads. backType and closeType keep
        // their earlier values, which are 0 on a fresh instance.
        if (bundle == null) {
            entryKey = null;
            return;
        }
        // Marks the SDK as ready; finish sets this back to false.
        GameState.isSdkReady = true;
        // The cache is cleared so a reused activity fetches fresh content. The null check covers a
        // WebView that does not exist yet.
        if (webView != null)
            webView.clearCache(true);
        String url = null;
        int workType = bundle.getInt("activity_work_type");

        backType = bundle.getInt("activity_back_type", 1);
        closeType = bundle.getInt("activity_close_type", 1);
        entryKey = bundle.getString("h5EntryKey");
        uiHash = bundle.getString("uiHash");
        uiGetParams = bundle.getString("uiGetParams");
        String uiUrl = bundle.getString("uiURl");
        backGameShow = bundle.getBoolean("backGameShow");

        // Values other than 2, 3 and 4, including the default 1, leave back handling to
        // WebBridge's defaults.
        switch (backType) {
            case 2:
                enableBackKey();
                this.setCanGoBack(true);
                break;
            case 3:
                this.setCanGoBack(true);
                break;
            case 4:
                enableBackKey();
                break;
            default:
                break;
        }
        // workType 2 builds the URL from the entry key, then appends "?params" and "#!hash" only
        // when they are non-empty: params "a=1" and hash "pay" give base?a=1#!pay. workType 5
        // loads the raw "uiURl" extra if it is present. Any other workType loads nothing.
        if (workType == 2) {
            url = WebNavigator.buildUrl(entryKey);
            if (uiGetParams != null && uiGetParams.length() > 0) {
                url += "?" + uiGetParams;
            }
            if (uiHash != null && uiHash.length() > 0) {
                url += "#!" + uiHash;
            }
            loadUrl(url);
        } else if (workType == 5) {
            if (uiUrl != null) {
                Logger.debug("SdkWebActivity", "onCreate", "进入界面，url=" + uiUrl);
                loadUrl(uiUrl);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果是横屏，则启动的activity是透明activity
        if (GameState.orientation.ordinal() == SDKOrientation.LANDSCAPE.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setTheme(android.R.style.Theme_Translucent);
            sideMargin = 50;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 隐藏系统状态栏
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Restores the saved global state before the lines below overwrite the current context and
        // activity.
        if (savedInstanceState != null) {
            GameState.restoreState(savedInstanceState);
        }

        GameState.currentContext = getApplicationContext();
        // Registers this instance in the activity stack and as the current activity; onDestroy
        // pops it and clears currentActivity.
        ActivityStack.push(this);
        GameState.currentActivity = this;
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        uiHash = extras.getString("uiHash");
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameState.saveState(outState);
    }

    @Override
    protected final RelativeLayout createHeaderLayout() {
        // Landscape gets a padded, dimmed overlay as the header container; portrait returns null.
        RelativeLayout header = null;
        if (GameState.orientation.ordinal() == SDKOrientation.LANDSCAPE.ordinal()) {
            header = createOverlayLayout(true);
        } else {
            header = null;
        }
        return header;
    }

    @Override
    protected final RelativeLayout createContentLayout() {
        RelativeLayout content = null;
        // Landscape content is a white card with 5 dp rounded corners; portrait content is the
        // dimmed overlay without padding.
        if (GameState.orientation.ordinal() == SDKOrientation.LANDSCAPE.ordinal()) {
            RoundedRelativeLayout roundedLayout = new RoundedRelativeLayout(this);
            content = roundedLayout;
            roundedLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ViewFactory.white);
            gd.setCornerRadius(ViewUtils.dpToPx(5));
            roundedLayout.setBackgroundDrawable(gd);
        } else {
            content = createOverlayLayout(false);

        }
        return content;
    }

    /**
     * 创建一个带背景色的overlay容器
     *
     * @param withPadding 是否带边距
     */
    private RelativeLayout createOverlayLayout(boolean withPadding) {
        RelativeLayout container = new RelativeLayout(this);
        container.setId(88680010);
        // The ARGB colour is semi-transparent black, which dims whatever lies behind the overlay.
        int bgcolor = Color.parseColor("#88000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgcolor);
        container.setBackgroundDrawable(gd);
        if (withPadding) {
            // 50 dp left and right and 15 dp top and bottom keep the landscape page inset from the
            // screen edges.
            container.setPadding(ViewUtils.dpToPx(50), ViewUtils.dpToPx(15), ViewUtils.dpToPx(50), ViewUtils.dpToPx(15));
        }

        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParam);
        // Clicks on the overlay backdrop go to CloseButtonListener.
        container.setOnClickListener(new CloseButtonListener(this));

        return container;
    }

    @Override
    protected final View createTitleView() {
        // 40 dp bar height, shared by both buttons.
        int actionbarHeight = ViewFactory.dpToPx(40);
        RelativeLayout titleBar = new RelativeLayout(this);
        GradientDrawable gd = new GradientDrawable();
        int bg = Color.parseColor("#fff14118");
        gd.setColor(bg);
        titleBar.setBackgroundDrawable(gd);
        titleBar.setClickable(true);

        // 返回按钮
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParam.setMargins(0, 0, 0, 0);
        backButton = new ActionButton(this);
        // The back button's background lists two states. When disabled it shows a transparent
        // layer under the icon; when pressed, 40% black (alpha 102 of 255). In both, the icon is
        // inset 17 dp horizontally and 14 dp vertically.
        StateListDrawable bd = new StateListDrawable();
        Drawable dble = ViewUtils.loadAssetDrawable("top_back.png");
        GradientDrawable sd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0, 0});
        Drawable[] ld1 = {sd, dble};
        LayerDrawable lb1 = new LayerDrawable(ld1);
        lb1.setLayerInset(1, ViewFactory.dpToPx(17), ViewFactory.dpToPx(14), ViewFactory.dpToPx(17), ViewFactory.dpToPx(14));

        GradientDrawable sd2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.argb(102, 0, 0, 0), Color.argb(102, 0, 0, 0)});
        Drawable[] ld2 = {sd2, dble};
        LayerDrawable lb2 = new LayerDrawable(ld2);
        lb2.setLayerInset(1, ViewFactory.dpToPx(17), ViewFactory.dpToPx(14), ViewFactory.dpToPx(17), ViewFactory.dpToPx(14));

        bd.addState(new int[]{-android.R.attr.state_enabled}, lb1);
        bd.addState(new int[]{android.R.attr.state_pressed}, lb2);
        backButton.setBackgroundDrawable(bd);
        backButton.setTextSize(16);
        backButton.setHeight(actionbarHeight);
        backButton.setWidth(ViewFactory.dpToPx(40));
        backButton.setPadding(ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5));
        backButton.setHeight(actionbarHeight);
        // Hidden at first; onPageLoaded decides its visibility from backType after each load.
        backButton.setVisibility(View.GONE);
        titleBar.addView(backButton, backParam);

        // 标题
        titleView = new TextView(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕的宽度
        // The title width is the screen width minus 180 dp and twice sideMargin. Portrait reserves
        // 180 dp; landscape reserves 180 + 2×50 = 280 dp. This leaves room for the buttons on each
        // side.
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(screenWidth - ViewFactory.dpToPx(180)
                - ViewFactory.dpToPx(sideMargin) * 2, ViewFactory.dpToPx(30));
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParam.setMargins(0, ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), 0);
        titleView.setTextSize(18);
        // Horizontal scrolling with one line and end ellipsis makes long titles end in "…" instead
        // of wrapping.
        titleView.setHorizontallyScrolling(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setTextColor(ViewFactory.white);

        titleBar.addView(titleView, titleParam);

        // 返回游戏按钮
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParam.setMargins(0, 0, 0, 0);
        backGameButton = new ActionButton(this);
        StateListDrawable bd1 = new StateListDrawable();
        GradientDrawable sd3 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0, 0});
        bd1.addState(new int[]{-android.R.attr.state_enabled}, sd3);
        GradientDrawable sd4 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.argb(102, 0, 0, 0), Color.argb(102, 0, 0, 0)});
        bd1.addState(new int[]{android.R.attr.state_pressed}, sd4);
        backGameButton.setBackgroundDrawable(bd1);
        backGameButton.setText("返回游戏");
        backGameButton.setTextSize(16);
        backGameButton.setPadding(ViewFactory.dpToPx(10), ViewFactory.dpToPx(5), ViewFactory.dpToPx(10), ViewFactory.dpToPx(5));
        backGameButton.setHeight(actionbarHeight);
        titleBar.addView(backGameButton, buttonParam);
        // Listeners are attached only after both buttons exist. updateBackGameButton applies the
        // current backGameShow now, and onPageLoaded applies it again after each load.
        backGameButton.setOnClickListener(new FinishClickListener(this, this));
        backButton.setOnClickListener(new BackNavigationListener(this, this));
        updateBackGameButton();
        return titleBar;
    }

    @Override
    public final void onPageLoaded(WebView view, String url) {
        Logger.debug("SdkWebActivity", "onPageFinished", "url = " + url);
        updateBackGameButton();

        // A null, empty or all-digit title is blanked: "12345" becomes "" and "Pay" stays "Pay".
        // The pattern ^\d*$ also matches the empty string.
        String t = view.getTitle();
        if (t != null && !Pattern.matches("^\\d*$", t)) {
            titleView.setText(view.getTitle());
        } else {
            titleView.setText("");
        }

        // backType 2 always shows the back button, 3 shows it only when the WebView can go back,
        // and every other value hides it.
        if (backType == 2
                || (backType == 3 && webView.canGoBack())) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }


        // Runs every queued task on each finished page, then empties the list so they do not run
        // on the next load.
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    @Override
    public final void onUrlLoaded(String url) {
        super.onUrlLoaded(url);
        // A null or about:blank URL skips the tasks. The list is not cleared here.
        boolean isBlank = url == null || url.startsWith("about:blank");
        if (!isBlank) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
        }
    }

    private void updateBackGameButton() {
        // A failure while changing visibility is logged rather than thrown, so page loading
        // carries on.
        try {
            if (backGameShow) {
                backGameButton.setVisibility(View.VISIBLE);
            } else {
                backGameButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn("SdkWebActivity", "setUIConfig", "setUIConfig出现异常", e);
        }
    }

    @Override
    public final synchronized void onPageFinished() {
        if (progressView != null) {
            runOnUiThread(new WebActivityUpdateTask(this, this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pops this instance from the stack before the base teardown, then clears the
        // current-activity and running flags.
        ActivityStack.pop(this);
        super.onDestroy();
        GameState.currentActivity = null;
        GameState.isRunning = false;
        // With no top activity left, the dispatcher gets the "PAY_ACTIVITY_DESTROY" error.
        // Otherwise, closeType 2 closes the top activity along with this one.
        if (GameState.topActivity == null) {
            CallbackDispatcher.notifyError("PAY_ACTIVITY_DESTROY");
        } else {
            if (closeType == 2) {
                GameState.topActivity.finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // Marks the SDK as not ready and drops the entry key; handleIntent sets ready again on the
        // next launch.
        super.finish();
        GameState.isSdkReady = false;
        entryKey = null;
    }

}
