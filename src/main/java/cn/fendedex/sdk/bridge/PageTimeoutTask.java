/*
 * Runs on its own thread for each page start. It waits for the bridge's timeout and then reports a
 * timeout error through the bridge's page client. It does so only if the load counter still equals
 * the value captured when the page started.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.fendedex.sdk.log.Logger;

/**
 * 设置超时处理
 *
 */
final class PageTimeoutTask implements Runnable {
	final BridgeWebViewClient client;
	final WebBridge bridge;
	final int pageId;
	final WebView view;
	final String url;

	PageTimeoutTask(BridgeWebViewClient webViewClient, WebBridge webBridge,
			int pageId, WebView view, String url) {
		this.client = webViewClient;
		this.bridge = webBridge;
		this.pageId = pageId;
		this.view = view;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			synchronized (this) {
				// Waiting on this object, which nothing else notifies, acts as a sleep; an
				// interrupt ends it early and still falls through to the check.
				wait(bridge.timeoutMillis);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Example: started with count 3; if a finish or error raised it to 4, nothing happens; if
		// it is still 3, the timeout error is reported.
		if (bridge.pageLoadCount == pageId) {
			Logger.warnNoTrace("BridgeWebViewClient", "onPageStarted",
					"WebBridge: HTTP_TIMEOUT ERROR! - calling webViewClient");
			bridge.webViewClient.onReceivedError(view,
					WebViewClient.ERROR_TIMEOUT, "网络没有响应，请稍后再试.", url);
		}
	}
}
