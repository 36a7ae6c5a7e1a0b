/*
 * Requests one page of coupons for the given status, starting at startNum and returning at most
 * limit entries, with an extend value. It converts the response into result JSON and sends it to
 * the page callback named by callbackId; the dispatcher evaluates the script on the main thread.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.ApiRequests;

final class ParamQueryTask implements Runnable {
	final int status;
	final int startNum;
	final int limit;
	final String extend;
	final WebView webView;
	final String callbackId;

	ParamQueryTask(int status, int startNum, int limit, String extend,
			WebView webView, String callbackId) {
		this.status = status;
		this.startNum = startNum;
		this.limit = limit;
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = ApiRequests.getCouponList(status, startNum, limit,
				extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
