/*
 * Parses one bridge call from JSON with clz, method and optional args fields. If parsing fails,
 * the error is printed and any field not yet reached stays null, so callers can get a null class
 * or method name.
 */
package cn.fendedex.sdk.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js bridge
 *
 */
public final class JsCallRequest {
	private String className;
	private String methodName;
	private JSONObject args;

	public JsCallRequest(String paramJson) {
		try {
			JSONObject json = new JSONObject(paramJson);
			this.className = json.get("clz").toString();
			this.methodName = json.get("method").toString();
			// args must be a JSON object; any other value makes getJSONObject throw, and args
			// stays null.
			if (json.has("args"))
				this.args = json.getJSONObject("args");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final String getClassName() {
		return this.className;
	}

	public final String getMethodName() {
		return this.methodName;
	}

	public final JSONObject getArgs() {
		return this.args;
	}
}
