package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class TimedQueryTask implements Runnable {
	final String param1;
	final String param2;
	final String param3;
	final WebView webView;
	final String callbackId;

	TimedQueryTask(String param1, String param2, String param3, WebView webView,
			String callbackId) {
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.quickRegister(param1, param2, param3);
		FendedexClientJSBridge.lastRegisterTime = System.currentTimeMillis();
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(this.webView, this.callbackId, json);
	}
}
