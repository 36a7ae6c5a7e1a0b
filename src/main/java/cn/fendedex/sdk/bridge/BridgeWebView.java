/*
 * Sets up a web view for the bridge. Its constructor attaches the given chrome and page clients
 * and a download starter, and it turns on JavaScript. It also sets focus, zoom, layout, caching
 * and text encoding, and appends a fixed suffix to the stock user agent.
 */
package cn.fendedex.sdk.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class BridgeWebView extends WebView {

	@SuppressLint("NewApi")
	public BridgeWebView(Context context, WebChromeClient webChromeClient,
			WebViewClient webViewClient) {
		super(context);
		setOnTouchListener(touchBlocker);
		setDownloadListener(new DownloadStarter(this, context));
		setWebChromeClient(webChromeClient);
		setWebViewClient(webViewClient);

		// A scale of 0 leaves the initial zoom to the web view's own default.
		this.setInitialScale(0);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.requestFocusFromTouch();
		this.requestFocus();
		this.setFocusable(true);
		this.setOnTouchListener(new WebViewFocusListener(this));
		WebSettings settings = getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		// The suffix is appended, so the platform's default user agent text is kept in front of
		// it.
		settings.setUserAgentString(settings.getUserAgentString() + " Fendedex/1.0");

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setNeedInitialFocus(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		// A wide viewport plus overview mode makes pages use their viewport settings and start
		// zoomed out to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// setLayerType exists only from API 11, hence the version check; software rendering is
		// forced for this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * Field initializers run before the constructor body, so this is already non-null when the
	 * constructor passes it in.
	 */
	private TouchMoveBlocker touchBlocker = new TouchMoveBlocker();
}
