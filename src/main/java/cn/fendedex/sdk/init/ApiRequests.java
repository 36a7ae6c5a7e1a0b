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

	public static SdkResponse requestChannel(int channelId) {
		new SdkApi();
		return SdkApi.getCouponCount(new SidStatusParams(GameState.lastPassword,
				channelId));
	}

	/**
	 * @param parentId
	 *            附加参数
	 */
	public static SdkResponse requestOrder(int type, int pageNum,
			int orderCount, String parentId) {
		new SdkApi();
		SidPageParams params = new SidPageParams(GameState.lastPassword, type,
				pageNum, orderCount);
		params.setExtend(parentId);
		return SdkApi.getCouponList(params);
	}

}
