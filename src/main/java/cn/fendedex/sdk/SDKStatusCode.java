/*
 * Integer result codes passed as errorCode to ISDKCallbackListener.callback: 0 is success, 1 to 8
 * name specific init, login and payment outcomes, and 9999 covers any other failure.
 */
package cn.fendedex.sdk;

public class SDKStatusCode {

    // 操作成功
    public static final int SUCCESS = 0;

    // SDK初始化失败
    public static final int INIT_FAIL = 1;

    // SDK登录失败
    public static final int LOGIN_FAIL = 2;

    // SDK尚未初始化
    public static final int NO_INIT = 3;

    // SDK尚未登录
    public static final int NO_LOGIN = 4;

    // 支付失败
    public static final int PAY_FAIL = 5;

    // 已经登陆成功
    public static final int HAS_LOGIN = 6;

    // 登录取消
    public static final int LOGIN_CANCEL = 7;

    // 支付取消
    public static final int PAY_CANCEL = 8;

    // 未知错误
    public static final int UNKNOWN = 9999;
}
