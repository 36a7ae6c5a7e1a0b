/*
 * Transparent, title-less variant of the SDK web activity. Pages load into a transparent
 * full-screen container without a progress view, and only workType 2 intents build and load a URL.
 * Page callbacks skip blank URLs, toggle the background and close views from backGameShow, and run
 * queued tasks. The back key reports a cancelled login with code 7 and finishes the activity.
 * Unlike SdkWebActivity, it neither sets nor clears GameState.currentActivity.
 */
package cn.fendedex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.bridge.WebBridge;
import cn.fendedex.sdk.core.ActivityStack;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.view.ActionButton;
import cn.fendedex.sdk.view.WebNavigator;

import java.util.ArrayList;

public class SdkWebActivityTranslucent extends WebBridge {

    private ActionButton closeButton = null;

    private TextView titleView = null;

    private ActionButton progressView;

    private boolean backGameShow = false;

    private String entryKey;

    private String uiHash;

    private String uiGetParams;

    private View backgroundView = null;

    private int workType;

    private boolean loaded = false;

    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 如果activity可以重用，则只刷新
        handleIntent(intent);
    }

    /**
     * Called from onCreate and onNewIntent. It reads no back or close type, and any workType other
     * than 2 loads nothing.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            entryKey = null;
            return;
        }
        GameState.isSdkReady = true;
        // The cache is cleared so a reused instance fetches fresh content; the check covers a
        // WebView that does not exist yet.
        if (webView != null)
            webView.clearCache(true);
        String url = null;
        workType = bundle.getInt("activity_work_type");
        entryKey = bundle.getString("h5EntryKey");
        uiHash = bundle.getString("uiHash");
        uiGetParams = bundle.getString("uiGetParams");
        backGameShow = bundle.getBoolean("backGameShow");

        // The URL gets "?params" and "#!hash" only when they are non-empty: params "a=1" and hash
        // "login" give base?a=1#!login.
        if (workType == 2) {
            url = WebNavigator.buildUrl(entryKey);
            if (uiGetParams != null && uiGetParams.length() > 0) {
                url += "?" + uiGetParams;
            }
            if (uiHash != null && uiHash.length() > 0) {
                url += "#!" + uiHash;
            }
            loadUrl(url);
        }
    }

    /**
     * A null URL counts as blank, and the match is a prefix match, so "about:blank" followed by
     * anything is blank too.
     */
    private static boolean isBlankUrl(String url) {
        return url == null || url.startsWith("about:blank");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is translucent in both orientations; only the requested orientation follows
        // GameState.
        setTheme(android.R.style.Theme_Translucent);
        if (GameState.orientation.ordinal() == SDKOrientation.LANDSCAPE.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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

        // Restores saved global state before the current context is replaced and the instance is
        // pushed on the stack.
        if (savedInstanceState != null) {
            GameState.restoreState(savedInstanceState);
        }

        GameState.currentContext = getApplicationContext();
        ActivityStack.push(this);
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
    protected final RelativeLayout createContentLayout() {
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParam);
        return container;
    }

    @Override
    protected final boolean shouldShowProgress() {
        return false;
    }

    @Override
    public final void onPageLoaded(WebView view, String url) {
        Logger.debug("SdkWebActivity", "onPageFinished", "url = " + url);
        // Blank loads change nothing: the views keep their visibility and queued tasks stay
        // queued.
        if (isBlankUrl(url)) {
            return;
        }
        // The background and close button are shown together only when backGameShow is true. An
        // exception is logged rather than thrown.
        if (backgroundView != null) {
            try {
                if (backGameShow) {
                    backgroundView.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    backgroundView.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.warn("SdkWebActivity", "setUIConfig", "setUIConfig出现异常", e);
            }
        }

        // Runs every queued task, then empties the list so they do not run again on the next load.
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    @Override
    public final void onUrlLoaded(String url) {
        super.onUrlLoaded(url);
        // Runs the queued tasks for non-blank URLs without clearing them, so onPageLoaded may run
        // them again.
        if (!isBlankUrl(url)) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
        }
    }

    @Override
    public final synchronized void onPageFinished() {
        // Posts TranslucentActivityUpdateTask only when a progress view exists and the loaded flag
        // is still false.
        if (progressView == null || loaded) {
            return;
        }
        runOnUiThread(new TranslucentActivityUpdateTask(this, this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports login result 7 with the message "user cancelled login" and finishes.
            // The key event still goes to super afterwards.
            CallbackDispatcher.notifyLoginResult(7, "用户取消登录");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
        // Marks the SDK as not ready; handleIntent sets it again on the next launch with extras.
        GameState.isSdkReady = false;
        entryKey = null;
    }

    @Override
    public void onDestroy() {
        // Only removes this instance from the activity stack. Unlike SdkWebActivity, it clears no
        // GameState flags and reports no error.
        ActivityStack.pop(this);
        super.onDestroy();
    }


}
