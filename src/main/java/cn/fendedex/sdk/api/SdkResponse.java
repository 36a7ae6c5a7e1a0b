/*
 * Parses a server reply shaped as id, state with code and msg, and data. When given null, it
 * builds a local failure whose code reflects connectivity and init state instead. success is true
 * only when state.code is 1. Every unsuccessful response logs once during construction, with a
 * text chosen by its code.
 */
package cn.fendedex.sdk.api;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkResponse {
	private int code;

	public final int getCode() {
		return code;
	}

	private String message;

	private boolean success;

	private Object data;

	private JSONObject state;

	private long requestId;

	private String service;

	public final String getMessage() {
		return message;
	}

	public final boolean isSuccess() {
		return success;
	}

	/**
	 * Casts the raw data value: null stays null, while a non-object value such as a string or
	 * array throws ClassCastException.
	 */
	public final JSONObject getData() {
		return (JSONObject) data;
	}

	/*
	 * ------------------------------------------------------------------------
	 * 状态码说明： -3 没有网络 -4 客户端没有初始化, 可能是服务器没有响应导致
	 * -------------------------------------------
	 * -----------------------------
	 */

	public SdkResponse(String service, String jsonResult) {
		this.service = service;

		if (jsonResult == null) {

			this.message = "网络没有响应，请稍后再试";
			// For a null body, the code is -3 when offline. It is -5 for system.init or si.apply,
			// or once init has succeeded, and -4 otherwise.
			int errorCode = 0;
			if (!NetworkUtil.isNetworkConnected(GameState.applicationContext)) {
				errorCode = -3; // 无网络错误
			} else {
				if (this.service.startsWith("system.init")
						|| this.service.startsWith("si.apply")
						|| GameState.initSucceeded) {
					errorCode = -5;// 可能在调用system.init，si.apply，或者支付过程中
				} else {
					errorCode = -4; // 客户端没有初始化
				}
			}
			this.code = errorCode;
			this.success = false;
			this.data = null;
		} else {

			try {
				JSONObject object = new JSONObject(jsonResult);
				// A missing key or a wrong type at any step gives code -6, which overrides a code
				// already read.
				this.state = object.getJSONObject("state");
				this.code = this.state.getInt("code");
				this.success = (this.code == 1);
				this.message = this.state.getString("msg");
				this.requestId = object.getLong("id");
				this.data = object.get("data");
			} catch (JSONException e) {
				this.data = null;
				this.message = "Json数据解析失败";
				this.code = -6;
				this.success = false;
			}
		}

		if (!this.success) {
			switch (this.code) {
			case -6:
				Logger.warnNoTrace("SdkResponse","logFailCode","JSON解析失败");
				break;
			case -5:
				Logger.debug("SdkResponse","logFailCode","没有响应");
				break;
			case -4:
				Logger.warnNoTrace("SdkResponse","logFailCode","客户端没有初始化, 可能是服务器没有响应导致");
				break;
			case -3:
				Logger.warnNoTrace("SdkResponse","logFailCode","没有网络");
				break;
			case 11:
				// Code 11 logs the server's own message instead of a fixed text.
				Logger.warnNoTrace("SdkResponse","logFailCode",message);
				break;
			default:
				Logger.warnNoTrace("SdkResponse","logFailCode","失败的SdkServer响应, 错误码=" + this.code);
				break;
			}
		}
	}

	public static SdkResponse failed(String service) {
		// Same as a null reply body, so the code comes from the connectivity and init checks.
		return new SdkResponse(service, null);
	}
}
