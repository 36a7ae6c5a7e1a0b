/*
 * Logs in with the account, password and extend value, and converts the response into result JSON.
 * It then sends that JSON to the page callback named by callbackId. The dispatcher posts the
 * callback script to the main thread, whether the login succeeded or failed.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class ThreeArgQueryTask implements Runnable {
	final String account;
	final String password;
	final String extend;
	final WebView webView;
	final String callbackId;

	ThreeArgQueryTask(String account, String password, String extend,
			WebView webView, String callbackId) {
		this.account = account;
		this.password = password;
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.loginByAccount(account, password, extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
