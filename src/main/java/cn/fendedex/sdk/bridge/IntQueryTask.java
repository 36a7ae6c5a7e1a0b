/*
 * Asks for the coupon count for the given status and converts the response into result JSON. It
 * then sends that JSON to the page callback named by callbackId; the script is posted to the main
 * thread by the dispatcher.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.ApiRequests;

final class IntQueryTask implements Runnable {
	final int status;
	final WebView webView;
	final String callbackId;

	IntQueryTask(int status, WebView webView, String callbackId) {
		this.status = status;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = ApiRequests.getCouponCount(status);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
