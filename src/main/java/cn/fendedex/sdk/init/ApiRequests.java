/*
 * Static helpers that wrap GameState.lastPassword and the caller's paging or status values into
 * request parameters, send them through SdkApi, and return its response unchanged.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.params.SidPageParams;
import cn.fendedex.sdk.entity.params.SidStatusParams;
import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;

/**
 * 封装与 SDK API 服务器交互的静态方法
 */
public final class ApiRequests {

	public static SdkResponse getCouponCount(int status) {
		return SdkApi.getCouponCount(new SidStatusParams(GameState.lastPassword,
				status));
	}

	/**
	 * @param extend
	 *            附加参数
	 */
	public static SdkResponse getCouponList(int status, int startNum,
			int limit, String extend) {
		// startNum and limit select the page, and extend is set on the parameters before the
		// request is sent.
		SidPageParams params = new SidPageParams(GameState.lastPassword, status,
				startNum, limit);
		params.setExtend(extend);
		return SdkApi.getCouponList(params);
	}

}
