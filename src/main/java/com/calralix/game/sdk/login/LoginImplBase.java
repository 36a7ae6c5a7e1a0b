/*
 * Base for a channel login implementation. It stores the SDK wrapper passed to init and the
 * caller's login parameter, gives default answers to the login-mode queries, and leaves login and
 * logout to subclasses. Both relogin requests build a Handler on the main looper of
 * PuppyActivity.instance and post the native notification there, so the notification runs on the
 * main thread whichever thread calls them. init must run before requestAutoRelogin, because the
 * posted task reads the channel ID from the stored sdkImpl.
 */
package com.calralix.game.sdk.login;

import android.app.Activity;
import android.os.Handler;

import com.calralix.game.activity.PuppyActivity;
import com.calralix.game.sdk.SDKImpl;
import com.calralix.game.sdk.SDKUser;
import com.calralix.game.util.Util;
import com.calralix.jni.JNILoginNotify;

public abstract class LoginImplBase {
    private SDKImpl sdkImpl = null;
    private Object loginParam = null;

    /**
     * 获取登陆参数
     *
     * @return 登陆参数
     */
    public Object getLoginParam() {
        return loginParam;
    }

    public SDKImpl getSDKImpl() {
        return sdkImpl;
    }

    /**
     * 初始化
     *
     * @param sdkImpl 底层SDK接口封装对象
     */
    public void init(SDKImpl sdkImpl) {
        // Calling init again also clears any parameter left over from an earlier setLoginParam.
        this.sdkImpl = sdkImpl;
        this.loginParam = null;
    }

    /**
     * 是否使用混服模式登陆
     *
     * @return true，是；false，否
     */
    public boolean isMixedSDKLogin() {
        // Default for implementations that do not override it: no mixed-mode login.
        return false;
    }

    /**
     * 是否使用SDK登录
     *
     * @return true，使用；false，不使用
     */
    public boolean isSDKLogin() {
        // Default for implementations that do not override it: SDK login is used.
        return true;
    }

    /**
     * 登陆
     *
     * @param activity 页面对象
     * @param listener 登录监听器
     */
    public abstract void login(final Activity activity,
                               final LoginListener listener);

    /**
     * 登出
     *
     * @param activity 页面对象
     * @param listener 登录监听器
     */
    public abstract void logout(Activity activity, LoginListener listener);

    /**
     * 渠道请求底层重新登陆
     *
     * @param curUser 用户对象
     */
    public void requestAutoRelogin(final SDKUser curUser) {
        // PuppyActivity.instance must already be set. The notification runs later on the main
        // thread, not before this method returns.
        Handler mainHandler = new Handler(PuppyActivity.instance.getMainLooper());
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                // The channel ID is read from sdkImpl when the task runs, not from
                // curUser.getChannelID(). The phone info is also gathered at that moment, on the
                // main thread.
                JNILoginNotify.notifyNeedAutoRelogin(
                        sdkImpl.getChannelId(),
                        curUser.getUserID(),
                        curUser.getUserName(),
                        curUser.getToken(),
                        curUser.getProductCode(),
                        curUser.getChannelUserId(),
                        Util.getPhoneInfo()
                );
            }
        };
        mainHandler.post(worker);
    }

    /**
     * 请求底层重新登陆
     */
    public void requestRelogin() {
        Handler mainHandler = new Handler(PuppyActivity.instance.getMainLooper());
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                JNILoginNotify.notifyNeedRelogin();
            }
        };
        mainHandler.post(worker);
    }

    /**
     * 设置登陆参数
     *
     * @param loginParam 登陆参数
     */
    public void setLoginParam(Object loginParam) {
        // The value stays until the next setLoginParam or init call. LoginProxy.login sets it
        // right before each login.
        this.loginParam = loginParam;
    }
}
