package cn.fendedex.sdk;

/**
 * SDK操作结果回调
 * @param <T>
 */
public interface ISDKCallbackListener<T> {

	/**
	 * SDK通知游戏方SDK的操作结果
	 * 
	 * @param errorCode ：SDK的操作结果代码，取值见SDKStatusCode。
	 *            0成功   其他失败
	 * @param value 操作结果对应的数据
	 */
	public void callback(int errorCode, T value);
}
