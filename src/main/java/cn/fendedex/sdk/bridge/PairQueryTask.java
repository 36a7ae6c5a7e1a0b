/*
 * Looks up the server URL for the given id and extend value, and converts the response into result
 * JSON. It then sends that JSON to the page callback named by callbackId, where the dispatcher
 * posts the script to the main thread.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.InitController;

final class PairQueryTask implements Runnable {
	final String serverUrlId;
	final String extend;
	final WebView webView;
	final String callbackId;

	PairQueryTask(String serverUrlId, String extend, WebView webView,
			String callbackId) {
		this.serverUrlId = serverUrlId;
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = InitController.getServerUrl(serverUrlId, extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
