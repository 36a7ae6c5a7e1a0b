/*
 * Fetches the QQ login URL and converts the response into result JSON. It then sends that JSON to
 * the page callback named by callbackId, through the dispatcher's main-thread posting.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class NoArgQueryTask implements Runnable {
	final WebView webView;
	final String callbackId;

	NoArgQueryTask(WebView webView, String callbackId) {
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.fetchQqLoginUrl();
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
