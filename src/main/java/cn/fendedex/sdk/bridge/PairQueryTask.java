package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.InitController;

final class PairQueryTask implements Runnable {
	final String first;
	final String second;
	final WebView webView;
	final String callbackId;

	PairQueryTask(String first, String second, WebView webView,
			String callbackId) {
		this.first = first;
		this.second = second;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = InitController.getServerUrl(first, second);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
