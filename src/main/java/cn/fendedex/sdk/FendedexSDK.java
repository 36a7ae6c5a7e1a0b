/*
 * Exposes the game-facing entry points of the SDK through a lazily created singleton:
 * initialisation, login, logout, pause and resume, and payment. Each entry point registers the
 * caller's listener with CallbackDispatcher and reads or writes the shared static fields of
 * GameState (initSucceeded, isLoggedIn, isRunning, lastPassword). It then either reports an
 * SDKStatusCode at once or hands off to InitController, LoginController, WebNavigator or the
 * native pay activity. initSDK must succeed before login, and login before pay; calls made out of
 * order are answered through the listener with NO_INIT or NO_LOGIN instead of being thrown. Logout
 * and pause also stop or hide the message service and the floating view.
 */
package cn.fendedex.sdk;

import android.content.Context;
import android.content.Intent;

import cn.fendedex.sdk.activity.SdkPayActivity;
import cn.fendedex.sdk.activity.floatview.FloatState;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.GameParams;
import cn.fendedex.sdk.entity.PayParams;
import cn.fendedex.sdk.entity.vo.ChannelInfo;
import cn.fendedex.sdk.entity.vo.OrderInfo;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.init.InitController;
import cn.fendedex.sdk.init.LoginController;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.StringUtils;
import cn.fendedex.sdk.service.ShowMsgService;
import cn.fendedex.sdk.view.WebNavigator;

/**
 * Has no instance fields; all session data lives in GameState's static fields, so every instance
 * sees the same state.
 */
public class FendedexSDK {

    //SDK 版本号
    public static final String SDK_VERSION = "A-2.4.0";
    // rescr默认版本
    public static final int DEFAULT_RESOURCE_VERSION = 50;
    public static final String SDK_OS = "android";
    public static final String CLASS_NAME = "FendedexSDK";
    /**
     * Set by getInstance on its first call; because the field is public and non-final, callers can
     * also read or replace it directly.
     */
    public static FendedexSDK instance = null;

    /**
     * synchronized so that two threads racing on the first call cannot each create their own
     * instance.
     */
    public static synchronized FendedexSDK getInstance() {
        if (instance == null) {
            instance = new FendedexSDK();
        }
        return instance;
    }

    /**
     * 获取当前用户的sid
     *
     * @return sid
     */
    public String getSid() {
        // Returns whatever GameState.lastPassword holds: it is null before any login, and login
        // sets it back to null when it finds the session expired.
        return GameState.lastPassword;
    }


    /**
     * SDK初始化方法
     *
     * @param ctx            应用上下文
     * @param sdkOrientation 应用方向
     * @param gameParams     游戏参数
     * @param listener       回调监听器
     *                       <p>
     *                       回调方法说明:
     *                       <p>
     *                       public void callback(int errorCode, String params)
     *                       </p>
     *                       <p>
     *                       参数说明:
     *                       </p>
     *                       <p>
     *                       errorCode: 初始化的操作结果，0代表初始化成功
     *                       </p>
     *                       <p>
     *                       params: 当errorCode不为0时，返回的错误信息.
     *                       </p>
     *                       <p>
     *                       errorCode有以下值:
     *                       </p>
     *                       <p>
     *                       0: SDK初始化成功.
     *                       </p>
     *                       <p>
     *                       1: SDK初始化失败.
     *                       </p>
     */
    public void initSDK(Context ctx, SDKOrientation sdkOrientation, GameParams gameParams, ISDKCallbackListener<String> listener) throws Exception {
        // Delegates with initialized set to false; that flag is only copied into
        // GameState.initialized, while the choice to skip re-initialisation depends on
        // GameState.initSucceeded.
        initSDK(ctx, false, sdkOrientation, gameParams, listener);
    }

    /**
     * SDK初始化方法
     *
     * @param ctx            应用上下文
     * @param initialized    初始化标志
     * @param sdkOrientation 应用方向
     * @param gameParams     游戏参数
     * @param listener       回调监听器
     *                       <p>
     *                       回调方法说明:
     *                       <p>
     *                       public void callback(int errorCode, String params)
     *                       </p>
     *                       <p>
     *                       参数说明:
     *                       </p>
     *                       <p>
     *                       errorCode: 初始化的操作结果，0代表初始化成功
     *                       </p>
     *                       <p>
     *                       params: 当errorCode不为0时，返回的错误信息.
     *                       </p>
     *                       <p>
     *                       errorCode有以下值:
     *                       </p>
     *                       <p>
     *                       0: SDK初始化成功.
     *                       </p>
     *                       <p>
     *                       1: SDK初始化失败.
     *                       </p>
     */
    public void initSDK(Context ctx, boolean initialized, SDKOrientation sdkOrientation, GameParams gameParams,
                        ISDKCallbackListener<String> listener) throws Exception {
        // 验证参数
        if (listener == null)
            throw new Exception("初始化回调侦听器（listener）为空！");
        // The listener is checked before the context, so when both are missing the listener error
        // is thrown; GameState is left untouched if either check fails.
        if (ctx == null)
            throw new Exception("应用上下文（ctx）不能为空！");

        //线程池初始化
        ThreadManager.init();

        // 设置程序的上下文
        GameState.applicationContext = ctx.getApplicationContext();
        // Both fields receive the application context rather than the passed context, so the
        // stored reference is not tied to the caller's screen.
        GameState.currentContext = ctx.getApplicationContext();
        GameState.initialized = initialized;
        GameState.gameParams = gameParams;
        GameState.orientation = sdkOrientation;
        // Orientation is kept in two places, GameState and Environment2, and both are updated on
        // every call.
        Environment2.setOrientation(sdkOrientation);
        // 设置初始化回调侦听器
        CallbackDispatcher.setInitListener(listener);

        // 判断是否已经初始化成功，如果是，就不作初始化操作
        if (GameState.initSucceeded) {
            // A repeat call after success only shows a toast; the new init listener is already
            // registered, but InitController is not run again and no result is passed to the
            // listener here.
            SdkHelper.showToast("SDK已完成初始化");
        } else {
            // 初始化SDK
            InitController.init(ctx);
        }
    }

    /**
     * SDK登录方法，前提是要先调用initSDK方法进行初始化
     *
     * @param ctx      游戏上下文环境
     * @param listener 监听器，用于接收登录的反馈信息，登录状态监听
     *                 回调方法说明:
     *                 <p>
     *                 public void callback(int errorCode, String params)
     *                 </p>
     *                 <p>
     *                 参数说明:
     *                 </p>
     *                 <p>
     *                 errorCode: 操作结果代码. 0代表成功.
     *                 </p>
     *                 <p>
     *                 params:
     *                 </p>
     */
    public void login(Context ctx, final ISDKCallbackListener<String> listener) throws Exception {
        // Unlike initSDK, ctx is not checked for null; it is only dereferenced when GameState has
        // no application context yet.
        if (listener == null)
            throw new Exception("回调侦听器（listener）为空！");

        // 设置程序的上下文
        if (GameState.applicationContext == null) {
            GameState.applicationContext = ctx.getApplicationContext();
        }

        // 设置登陆回调侦听器
        CallbackDispatcher.setLoginListener(listener);

        // 是否已初始化完毕
        if (!GameState.initSucceeded) {
            // A missing init is reported through the login listener with NO_INIT, which is why the
            // listener has to be registered before this check.
            Logger.warnNoTrace(FendedexSDK.CLASS_NAME, "enterUI", "在未成功初始化的状态下调用login方法.");
            CallbackDispatcher.notifyLoginResult(SDKStatusCode.NO_INIT, "没有进行初始化，请在初始化成功再调用login方法！");
            return;
        }

        if (GameState.isLoggedIn) {
            // An existing login is reused only if LoginController confirms the session; the caller
            // then gets HAS_LOGIN together with the stored sid, and no login page opens.
            if (LoginController.validateSession()) {
                CallbackDispatcher.notifyLoginResult(SDKStatusCode.HAS_LOGIN, GameState.lastPassword);
                return;
            } else {
                // An expired session clears the sid and the login flag, so the flow falls through
                // to the login page, and pay reports NO_LOGIN until a login succeeds again.
                Logger.errorNoTrace(FendedexSDK.CLASS_NAME, "login", "SDK会话已过期，需要重新登录");
                GameState.lastPassword = null;
                GameState.isLoggedIn = false;
            }
        }

        // Returns without calling the listener itself; any login result has to reach the caller
        // through the login listener registered with CallbackDispatcher above.
        WebNavigator.openWebPage("login", false);
    }

    /**
     * 退出登录
     *
     * @param ctx      游戏上下文环境
     * @param listener 监听器，用于接收退出登录的反馈信息，退出登录状态监听
     *                 <p>
     *                 回调方法说明:
     *                 <p>
     *                 public void callback(int errorCode, String params)
     *                 </p>
     *                 <p>
     *                 参数说明:
     *                 </p>
     *                 <p>
     *                 errorCode: 操作结果代码. 0退出登录成功
     *                 </p>
     *                 <p>
     *                 params:
     *                 </p>
     *                 当errorCode为某一值时代表该退出登录的状态，如下： 0 退出登录成功，9999 退出登录失败
     */
    public void logout(final Context ctx, final ISDKCallbackListener<String> listener) {

        // Every failure inside, including the Exception for a null listener, is rethrown unchanged
        // by sneakyThrow, so callers can receive a checked exception this method does not declare.
        try {
            if (GameState.applicationContext != null) {
                // The message service is stopped and the float view and panel are removed before
                // any check, so this teardown runs even when the call later throws for a null
                // listener.
                Intent service = new Intent(GameState.applicationContext, ShowMsgService.class);
                GameState.applicationContext.stopService(service);
            }

            FloatState fs = FloatState.getInstance();
            // Marks the shared FloatState as not initialised before its view and panel are
            // released.
            fs.initialized = false;
            if(fs.floatView != null){
                //销毁悬浮球
                fs.floatView.removeFromWindow();
            }
            if(fs.panel != null){
                //销毁面板
                fs.panel.dismiss();
            }

            if (listener == null)
                throw new Exception("回调侦听器（listener）为空！");
            if (GameState.applicationContext == null) {
                GameState.applicationContext = ctx.getApplicationContext();
            }

            CallbackDispatcher.setLogoutListener(listener);

            // If init never succeeded, or no one is logged in, GameState is reset and SUCCESS is
            // reported at once without contacting LoginController.
            if (!GameState.initSucceeded) {
                // 没有初始化成功，不进行
                GameState.reset();
                CallbackDispatcher.notifyLogoutResult(SDKStatusCode.SUCCESS, null);
                return;
            }

            if (!GameState.isLoggedIn) {
                // 没有登陆成功
                GameState.reset();
                CallbackDispatcher.notifyLogoutResult(SDKStatusCode.SUCCESS, null);
                return;
            }

            // LoginController.logout runs on the ThreadManager pool through SessionCheckCallable,
            // and get() waits for its result; a null result would fail the Boolean unboxing and be
            // rethrown by the catch below.
            boolean logoutResult = (Boolean) ThreadManager.submit(new SessionCheckCallable(this))
                    .get();
            // true reports SUCCESS (0); false falls through to UNKNOWN (9999).
            if (logoutResult) {
                CallbackDispatcher.notifyLogoutResult(SDKStatusCode.SUCCESS, null);
                return;
            }

            // 其它情况，一律都返回退出失败
            CallbackDispatcher.notifyLogoutResult(SDKStatusCode.UNKNOWN, null);

        } catch (Throwable th) {
            // sneakyThrow never returns normally; the throw in front only marks this path as
            // ending the method.
            throw sneakyThrow(th);
        }
    }

    /**
     * 暂停游戏
     */
    public void onPause() {

        // Asks ShowMsgService to hide its message; this is skipped when no application context has
        // been stored yet.
        if (GameState.applicationContext != null) {
            Intent service = new Intent(GameState.applicationContext, ShowMsgService.class);
            service.putExtra("type", "hide_msg");
            GameState.applicationContext.startService(service);
        }

        FloatState fs = FloatState.getInstance();
        fs.hidePanel();
        fs.hideFloat();
        // Set after the panel and float are hidden; onResume clears it again.
        fs.locked = true;
    }

    /**
     * 继续游戏
     */
    public void onResume() {

        FloatState fs = FloatState.getInstance();
        fs.locked = false;
        // Resume unlocks and hides the panel but does not call showFloat, so the float stays as
        // pause left it.
        fs.hidePanel();

        if (GameState.applicationContext != null) {
            // 判断SDK公告
            ChannelInfo msg = LocalStore.getSdkMsg(GameState.gameParams.getGameId());
            if (msg != null) {
                // 有SDK公告
                Intent service = new Intent(GameState.applicationContext, ShowMsgService.class);
                // The notice text, link and open type are passed as extras along with the type
                // show_msg.
                service.putExtra("type", "show_msg");
                service.putExtra("show_text", msg.getShowText());
                service.putExtra("url", msg.getUrl());
                service.putExtra("open_type", msg.getOpenType());
                GameState.applicationContext.startService(service);
            }
        }
    }
    /**
     * 支付接口
     *
     * @param ctx         游戏上下文环境
     * @param payParams   支付相关参数
     * @param orderResult 订单回调监听器，用于接收支付的反馈信息，支付状态监听
     *                    <p>
     *                    回调方法说明:
     *                    <p>
     *                    public void callback(int errorCode, OrderInfo params)
     *                    </p>
     *                    <p>
     *                    参数说明:
     *                    </p>
     *                    <p>
     *                    errorCode: 操作结果代码. 0代表成功.
     *                    </p>
     *                    <p>
     *                    params:
     *                    </p>
     * @param errorResult 错误回调监听器，用于接收支付的反馈信息，错误状态监听
     *                    <p>
     *                    回调方法说明:
     *                    <p>
     *                    public void callback(int errorCode, String params)
     *                    </p>
     */
    public void pay(Context ctx, PayParams payParams, final ISDKCallbackListener<OrderInfo> orderResult,
                    final ISDKCallbackListener<String> errorResult) throws Exception {
        //判断支付 页面是否打开
        if (GameState.isRunning) {
            // A second pay while one is running is dropped with only a log line: no callback, and
            // no exception even when the listener is null.
            Logger.errorNoTrace(FendedexSDK.CLASS_NAME, "pay", "支付界面已打开，当前支付尚未结束");
            return;
        }

        // orderResult is required, but errorResult may be null and is stored as given.
        if (orderResult == null)
            throw new Exception("回调侦听器（listener）为空！");

        // 设置程序的上下文
        if (GameState.applicationContext == null) {
            GameState.applicationContext = ctx.getApplicationContext();
        }

        // 设置支付回调侦听器
        CallbackDispatcher.setOrderListener(orderResult);
        CallbackDispatcher.setErrorListener(errorResult);

        // 是否已初始化完毕
        if (!GameState.initSucceeded) {
            Logger.warnNoTrace(FendedexSDK.CLASS_NAME, "pay", "在未成功初始化的状态下调用 pay 方法！");
            // Both early failures answer through the order listener with a null OrderInfo and
            // leave isRunning false, so pay can be retried.
            CallbackDispatcher.notifyOrderResult(SDKStatusCode.NO_INIT, null);
            return;
        }

        if (!GameState.isLoggedIn) {
            Logger.warnNoTrace(FendedexSDK.CLASS_NAME, "pay", "在未成功登录的状态下调用 pay 方法！");
            CallbackDispatcher.notifyOrderResult(SDKStatusCode.NO_LOGIN, null);
            return;
        }

        // An empty payInfo is replaced with the game name on the caller's own PayParams object
        // before the order is built from it.
        if (StringUtils.isEmpty(payParams
                .getPayInfo()))
            payParams.setPayInfo(GameState.gameName);

        GameState.payOrder = PayOrder
                .fromParams(payParams);
        // Set only after every check passes; no code in this class sets it back to false directly,
        // so later pay calls are ignored until something else clears it.
        GameState.isRunning = true;
        // 检查完毕，显示支付界面
        if (Environment2.isNativePayEnabled()) {
            // Native pay starts SdkPayActivity from the caller's context; otherwise the pay web
            // page is opened instead.
            Intent intent = new Intent(ctx.getApplicationContext(), SdkPayActivity.class);
            ctx.startActivity(intent);
        } else {
            WebNavigator.openWebPage("pay", true);
        }

    }

    /**
     * Runs the same checks in the same order as the four-argument pay; the only difference is that
     * no error listener is kept for this payment.
     */
    public void pay(Context ctx, PayParams payParams, final ISDKCallbackListener<OrderInfo> orderResult) throws Exception {
        //判断支付 页面是否打开
        if (GameState.isRunning) {
            Logger.errorNoTrace(FendedexSDK.CLASS_NAME, "pay", "支付界面已打开，当前支付尚未结束");
            return;
        }

        if (orderResult == null)
            throw new Exception("回调侦听器（listener）为空！");

        // 设置程序的上下文
        if (GameState.applicationContext == null) {
            GameState.applicationContext = ctx.getApplicationContext();
        }

        // 设置支付回调侦听器
        CallbackDispatcher.setOrderListener(orderResult);
        //清除之前可能已经注入过的 errorResult 值
        CallbackDispatcher.setErrorListener(null);

        // 是否已初始化完毕
        if (!GameState.initSucceeded) {
            Logger.warnNoTrace(FendedexSDK.CLASS_NAME, "pay", "在未成功初始化的状态下调用 pay 方法！");
            CallbackDispatcher.notifyOrderResult(SDKStatusCode.NO_INIT, null);
            return;
        }

        if (!GameState.isLoggedIn) {
            Logger.warnNoTrace(FendedexSDK.CLASS_NAME, "pay", "在未成功登录的状态下调用 pay 方法！");
            CallbackDispatcher.notifyOrderResult(SDKStatusCode.NO_LOGIN, null);
            return;
        }

        if (StringUtils.isEmpty(payParams
                .getPayInfo()))
            payParams.setPayInfo(GameState.gameName);
        GameState.payOrder = PayOrder
                .fromParams(payParams);
        GameState.isRunning = true;

        // 检查完毕，显示支付界面
        if (Environment2.isNativePayEnabled()) {
            Intent intent = new Intent(ctx.getApplicationContext(), SdkPayActivity.class);
            ctx.startActivity(intent);
        } else {
            WebNavigator.openWebPage("pay", true);
        }

    }

    // 不声明受检异常，将捕获的异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, so the original Throwable
        // is thrown unchanged even when it is a checked exception.
        throw (T) thrown;
    }

}
