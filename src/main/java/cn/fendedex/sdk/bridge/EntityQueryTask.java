/*
 * Creates a payment from the given order and extend value, converts the response into result JSON,
 * and sends it to the page callback named by callbackId. The callback script is evaluated later on
 * the main thread, after the dispatcher posts it there.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.init.ProfileUpdater;

final class EntityQueryTask implements Runnable {
	final PayOrder payOrder;
	final String extend;
	final WebView webView;
	final String callbackId;

	EntityQueryTask(PayOrder payOrder, String extend, WebView webView,
			String callbackId) {
		this.payOrder = payOrder;
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = ProfileUpdater.createPay(payOrder, extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
