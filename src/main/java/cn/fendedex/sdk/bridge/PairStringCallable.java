package cn.fendedex.sdk.bridge;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.InitController;

final class PairStringCallable implements Callable<String> {
	final String first;
	final String second;

	PairStringCallable(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final String call() {
		SdkResponse result = InitController.getServerUrl(first, second);
		JSONObject json = FendedexClientJSBridge.buildResultJson(result);
		return json.toString();
	}
}
