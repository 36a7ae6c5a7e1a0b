/*
 * Delivers a ready JSON result to the page callback named by callbackId, so a computed result can
 * be passed on as a task.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

final class CallbackTask implements Runnable {
	final WebView webView;
	final String callbackId;
	final JSONObject data;

	CallbackTask(WebView webView, String callbackId, JSONObject data) {
		this.webView = webView;
		this.callbackId = callbackId;
		this.data = data;
	}

	@Override
	public final void run() {
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, data);
	}
}
