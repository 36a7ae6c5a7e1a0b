package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class ClientQueryTask implements Runnable {
	final String key;
	final WebView webView;
	final String callbackId;

	ClientQueryTask(String key, WebView webView, String callbackId) {
		this.key = key;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.fetchUserInfo(key);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
