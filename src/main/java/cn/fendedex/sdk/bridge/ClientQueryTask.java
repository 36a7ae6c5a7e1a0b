/*
 * Fetches user info for the given extend value and turns the response into result JSON. It then
 * sends that JSON to the page callback named by callbackId; the dispatcher posts the script to the
 * main thread.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class ClientQueryTask implements Runnable {
	final String extend;
	final WebView webView;
	final String callbackId;

	ClientQueryTask(String extend, WebView webView, String callbackId) {
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.fetchUserInfo(extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
