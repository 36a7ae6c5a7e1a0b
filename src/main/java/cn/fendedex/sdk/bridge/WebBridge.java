/*
 * Activity that hosts a BridgeWebView inside a layout it builds lazily and drives page loads
 * through UI-thread tasks. loadUrl sends javascript: URLs to LoadScriptTask and page URLs to
 * LoadUrlTask; both tasks call initWebUI first when there is no web view yet. Subclasses shape the
 * layout through the create hooks and the progress bar through shouldShowProgress, and receive
 * page events through the no-op callbacks. A state field tracks the first resume and finish, which
 * decides when the web view's timers are paused and resumed.
 */
package cn.fendedex.sdk.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.Timer;

public class WebBridge extends Activity {

    /**
     * Points at the web view built by the latest initWebUI call; being weak, it does not keep that
     * view or its activity alive.
     */
    private static WeakReference<WebView> webViewRef;
    /**
     * One-shot flag: when it is true, the next initWebUI clears the web view's in-memory cache,
     * leaving disk files alone, and then resets the flag to false.
     */
    private static boolean clearCacheOnNextLoad = false;
    /**
     * Id given to the title view so that the web view and the progress bar can be placed BELOW it.
     */
    private static int titleViewId = 1;

    /**
     * Lifecycle values for state: Active until the first onResume, Resumed after it, Finished once
     * finish has run.
     */
    private static int stateActive = 0;
    private static int stateResumed = 1;
    private static int stateFinished = 2;

    private static final Timer hideTimer = new Timer();



    public RelativeLayout rootLayout;
    public BridgeWebView webView;
    protected WebViewClient webViewClient;

    protected int pageLoadCount = 0;
    protected int timeoutMillis = 40000;

    /**
     * When true, which is the default, onPause and onResume leave the web view's JavaScript timers
     * alone. pauseTimers is process-wide, so it affects every web view.
     */
    protected boolean keepTimersRunning = true;
    /**
     * Set through setCanGoBack; the back key navigates web history only when both this flag and
     * webView.canGoBack() are true.
     */
    private boolean canGoBack = false;
    private RelativeLayout contentLayout, headerLayout;
    private View headerView;

    /**
     * Until enableBackKey is called, a back press that cannot go back in history is consumed and
     * the activity stays open.
     */
    private boolean backKeyEnabled = false;

    private boolean pageLoading = true;

    /**
     * Page URLs pushed by LoadUrlTask. While the stack is empty, a null URL passed to loadUrl
     * finishes the activity.
     */
    public Stack<String> urlHistory =  new Stack<String>();
    public String currentUrl = null;

    /**
     * Created by initWebUI only when shouldShowProgress returns true; otherwise it stays null.
     */
    BridgeProgressBar progressBar = null;
    private EditText inputField = null;

    private int state = stateActive;

    private View.OnClickListener clickListener = new StopLoadingClickListener(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any setContentView, which happens later in
        // initWebUI.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().getDecorView().setDrawingCacheEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the back key: goes back in the web view history when allowed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before initWebUI has run there is no history to walk, so the default key handling
        // applies.
        if (this.webView == null) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //webview should be able to rollback
            if (this.canGoBack && webView.canGoBack()) {
                this.webView.goBack();
                return true;
            } else if (!backKeyEnabled) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.warnNoTrace("WebBridge", "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After finish, the timers are left as they are.
        if (this.state == stateFinished) return;
        if (this.webView != null && !this.keepTimersRunning) {
            this.webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("WebBridge", "onResume", "onResume call");
        super.onResume();
        // Below Jelly Bean the window flag is used; later versions use the system UI flag. Either
        // way, full screen is reapplied on every resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The first resume only records the change of state. Timers are resumed on later resumes,
        // matching the pauses made in onPause.
        if (this.state == stateActive) {
            this.state = stateResumed;
        } else if (this.webView != null && !this.keepTimersRunning) {
            this.webView.resumeTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * set webview can go back
     */
    public final void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * loadUrl
     */
    public final void loadUrl(String url) {
        // A null URL finishes the activity only when nothing was ever loaded, and shows a toast
        // with an empty message.
        if (url == null) {
            this.runOnUiThread(new FinishIfNoHistoryTask(this));
            SdkHelper.showToast("");
            return;
        }

        if (url.startsWith("javascript:")) {
            Logger.debug("WebBridge", "onCreate", "WebBridge.loadUr = " + url);
            // javascript
            this.runOnUiThread(new LoadScriptTask(this, url));
        } else {
            // currentUrl is set on the calling thread, before the load task runs on the UI thread.
            this.currentUrl = url;
            if (!url.startsWith("javascript:")) Logger.debug("WebBridge", "loadUrlIntoView", String.format("WebBridge: url=%s", url));
            this.runOnUiThread(new LoadUrlTask(this, url));
        }
    }

    /**
     * onPageLoaded
     */
    public void onPageLoaded(WebView view, String url){
        //NOOP
    }

    /**
     * onPageFinished
     */
    public void onPageFinished(){
        //NOOP
    }
    /**
     * onUrlLoaded
     */
    public void onUrlLoaded(String url){
        //NOOP
    }

    /**
     * shouldShowProgress mark is show Progress
     */
    protected boolean shouldShowProgress() {
        return true;
    }

    /**
     * createContentLayout
     */
    protected RelativeLayout createContentLayout() {
        return null;
    }

    /**
     * create header layout
     */
    protected RelativeLayout createHeaderLayout() {
        return null;
    }

    /**
     * createTitleView
     *
     * @return View
     */
    protected View createTitleView() {
        return null;
    }

    /**
     * enableBackKey
     */
    public final void enableBackKey() {
        this.backKeyEnabled = true;
    }

    /**
     * finish
     */
    @Override
    public synchronized void finish() {
        // Releases the loading dialog and sets state to Finished before Activity.finish, so that
        // later onPause calls skip pausing timers. Exceptions are logged, not thrown.
        try {

            LoadingDialog.release();

            this.state = stateFinished;

            super.finish();
        } catch (Exception e) {
            Logger.error("WebBridge", "finish", "", e);
        }
    }

    /**
     * initWebUI to init
     */
    public final void initWebUI() {
        // Builds the view tree in this order: root, optional header, content layout, optional
        // title view, web view, optional progress bar. createContentLayout must return a layout,
        // because the web view is added to it without a null check. Each call creates a new web
        // view and new clients.
        Logger.debug("WebBridge", "init", "WebBridge.initWebUI()");
        if (this.rootLayout == null) {
            this.rootLayout = new RelativeLayout(this);
            this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        this.setContentView(this.rootLayout);

        // ChromeClient
        final BridgeWebChromeClient bwc = new BridgeProgressChromeClient(this);
        this.webViewClient = new BridgeWebViewClient(this);
        // use default init
        this.webView = new BridgeWebView(this, bwc, webViewClient);
        webViewRef = new WeakReference<WebView>(this.webView);
        // create content view
        this.contentLayout = this.createContentLayout();
        // create header view
        this.headerLayout = this.createHeaderLayout();
        // With a header layout, the content layout nests inside it; otherwise the content layout
        // sits directly in rootLayout.
        if (headerLayout != null) {
            this.rootLayout.addView(headerLayout);
            this.headerLayout.addView(this.contentLayout);
        } else {
            this.rootLayout.addView(this.contentLayout);
        }

        if (clearCacheOnNextLoad) {
            this.webView.clearCache(false);
            clearCacheOnNextLoad = false;
        }

        // child content view TitleView
        this.headerView = this.createTitleView();

        if (this.headerView != null) {
            this.headerView.setId(titleViewId);
            this.contentLayout.addView(this.headerView);
        }

        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (this.headerView != null) {
            // Places the web view under the title view so the two do not overlap.
            wvlp.addRule(RelativeLayout.BELOW, this.headerView.getId());
        }
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.contentLayout.addView(this.webView, wvlp);

        // progress bar
        if (this.shouldShowProgress()) {
            // A 5-pixel strip across the full width. It is added after the web view, so it is
            // drawn on top of it.
            RelativeLayout.LayoutParams ppLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
            RelativeLayout ppLayout = new RelativeLayout(this);
            progressBar = new BridgeProgressBar(this, null, android.R.attr.seekBarStyle);

            if (this.headerView != null) {
                ppLP.addRule(RelativeLayout.BELOW, this.headerView.getId());
            }
            this.contentLayout.addView(progressBar, ppLP);
        }
    }

    /**
     * stopSpinner
     */
    public final void stopSpinner() {
        // The dismissal runs on the UI thread through DismissLoadingTask, which does nothing once
        // the activity is finishing.
        try {
            this.runOnUiThread(new DismissLoadingTask(this));
        } catch (Exception e) {
            Logger.warn("WebBridge", "spinnerStop", "", e);
        }
    }
}
