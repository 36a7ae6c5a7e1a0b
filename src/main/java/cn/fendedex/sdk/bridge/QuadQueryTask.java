package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class QuadQueryTask implements Runnable {

	final String param1;
	final String param2;
	final String param3;
	final String param4;
	final WebView webView;
	final String callbackId;

	QuadQueryTask(String param1, String param2, String param3, String param4,
			WebView webView, String callbackId) {
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.updatePassword(param1, param2, param3, param4);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
