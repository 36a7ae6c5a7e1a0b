package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.ApiRequests;

final class ParamQueryTask implements Runnable {
	final int intArg1;
	final int intArg2;
	final int intArg3;
	final String stringArg;
	final WebView webView;
	final String callbackId;

	ParamQueryTask(int intArg1, int intArg2, int intArg3, String stringArg,
			WebView webView, String callbackId) {
		this.intArg1 = intArg1;
		this.intArg2 = intArg2;
		this.intArg3 = intArg3;
		this.stringArg = stringArg;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = ApiRequests.getCouponList(intArg1, intArg2, intArg3,
				stringArg);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
