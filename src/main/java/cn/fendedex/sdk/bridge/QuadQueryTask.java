/*
 * Changes the account's password from oldPassword to newPassword with the given extend value, and
 * converts the response into result JSON. It then sends that JSON to the page callback named by
 * callbackId. The outcome reaches the page only through that callback, which the dispatcher posts
 * to the main thread.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.LoginController;

final class QuadQueryTask implements Runnable {

	final String account;
	final String oldPassword;
	final String newPassword;
	final String extend;
	final WebView webView;
	final String callbackId;

	QuadQueryTask(String account, String oldPassword, String newPassword, String extend,
			WebView webView, String callbackId) {
		this.account = account;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.extend = extend;
		this.webView = webView;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		SdkResponse result = LoginController.updatePassword(account, oldPassword, newPassword, extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		JsBridgeDispatcher.sendCallbackJson(webView, callbackId, json);
	}
}
