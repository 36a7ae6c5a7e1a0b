package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.init.ProfileUpdater;

final class EntityQueryTask implements Runnable {
	final PayOrder entity;
	final String key;
	final WebView webView;
	final String callbackId;

	EntityQueryTask(PayOrder entity, String key, WebView webView,
			String callbackId) {
		this.entity = entity;
		this.key = key;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = ProfileUpdater.createPay(entity, key);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
