/*
 * Does the same server URL lookup but returns the result JSON as text instead of sending a
 * callback, so a caller can get the value directly, for example from a Future.
 */
package cn.fendedex.sdk.bridge;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.InitController;

final class PairStringCallable implements Callable<String> {
	final String serverUrlId;
	final String extend;

	PairStringCallable(String serverUrlId, String extend) {
		this.serverUrlId = serverUrlId;
		this.extend = extend;
	}

	@Override
	public final String call() {
		SdkResponse result = InitController.getServerUrl(serverUrlId, extend);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		return json.toString();
	}
}
