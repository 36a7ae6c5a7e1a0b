/*
 * Holds one listener for each SDK event (init, order, login, logout, error) and delivers results
 * to them on the main thread. Each notify method wraps its listener, code and value in a
 * CallbackTask and posts it through GameState.mainHandler, so it can be called from any thread.
 * Listeners live in static fields and are set through the setters; a task built for an unset
 * listener does nothing when it runs.
 */
package cn.fendedex.sdk.core;

import cn.fendedex.sdk.ISDKCallbackListener;
import cn.fendedex.sdk.entity.vo.OrderInfo;

public final class CallbackDispatcher {

    /**
     * SDK 初始化回调
     */
    private static ISDKCallbackListener<String> initCallback;
    /**
     * 购买支付回调
     */
    private static ISDKCallbackListener<OrderInfo> orderCallback;
    /**
     * 登录回调
     */
    private static ISDKCallbackListener<String> loginCallback;
    /**
     * 退出登录回调
     */
    private static ISDKCallbackListener<String> logoutCallback;
    /**
     * 发生错误回调
     */
    private static ISDKCallbackListener<String> errorCallback;

    /**
     * Init
     */
    public static void notifyInitResult(int errcode) {
        // Init results carry no value; the listener receives null.
        dispatch(initCallback, errcode, null);
    }

    /**
     * Order pay
     */
    public static void notifyOrderResult(int errcode, OrderInfo orderInfo) {
        dispatch(orderCallback, errcode, orderInfo);
    }
    
    /**
     * Log in
     */
    public static void notifyLoginResult(int errcode, String result) {
        dispatch(loginCallback, errcode, result);
    }

    /**
     * setLoginListener
     *
     * @param loginListener ISDKCallbackListener<String>
     */
    public static void setLoginListener(ISDKCallbackListener<String> loginListener) {
        // Replaces any earlier login listener; passing null silences later login results.
        loginCallback = loginListener;
    }

    /**
     * Exception Tips
     */
    public static void notifyError(String message) {
        // Errors always carry code 0, with the message as the value.
        dispatch(errorCallback, 0, message);
    }

    /**
     * dispatch
     *
     * @param callback ISDKCallbackListener<T>
     * @param errcode  int
     * @param value    T
     */
    private static <T> void dispatch(ISDKCallbackListener<T> callback, int errcode, T value) {
        // The listener is captured when notify is called, not when the task runs, so replacing it
        // afterwards does not redirect a delivery already posted.
        GameState.mainHandler.post(new CallbackTask<T>(callback, errcode, value));
    }

    /**
     * Log out
     */
    public static void notifyLogoutResult(int errcode, String data) {
        dispatch(logoutCallback, errcode, data);
    }

    /**
     * setLogoutListener
     *
     * @param logoutListener ISDKCallbackListener<String>
     */
    public static void setLogoutListener(ISDKCallbackListener<String> logoutListener) {
        logoutCallback = logoutListener;
    }

    /**
     * setInitListener
     *
     * @param initListener ISDKCallbackListener<String>
     */
    public static void setInitListener(ISDKCallbackListener<String> initListener) {
        initCallback = initListener;
    }

    /**
     * setOrderListener
     *
     * @param orderListener ISDKCallbackListener<OrderInfo>
     */
    public static void setOrderListener(ISDKCallbackListener<OrderInfo> orderListener) {
        orderCallback = orderListener;
    }

    /**
     * setErrorListener
     *
     * @param errorListener ISDKCallbackListener<String>
     */
    public static void setErrorListener(ISDKCallbackListener<String> errorListener) {
        errorCallback = errorListener;
    }
}
