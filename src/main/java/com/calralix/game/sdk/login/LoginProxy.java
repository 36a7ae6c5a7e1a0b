/*
 * Java-side entry point for channel login. A lazily created singleton owns one LoginImpl and holds
 * one registered LoginListener, and it adapts the implementation's one-argument callbacks to the
 * listener's two-argument overloads. The expected order is init with the SDK wrapper, then
 * setLoginListener, then login or logout, which forward to the implementation with an adapter
 * listener. The registered listener is read when each callback fires, so replacing it during a
 * login redirects the result, and while none is set the results are dropped.
 */
package com.calralix.game.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.calralix.game.sdk.SDKImpl;
import com.calralix.game.sdk.SDKUser;
import com.calralix.game.sdk.login.impl.LoginImpl;

/**
 * 渠道登陆代理类,Java层调用类
 */
public class LoginProxy {
    private static LoginProxy instance = null;
    private LoginImpl loginImpl = null;
    /**
     * Set only through setLoginListener and may be null, which is why every forwarding callback
     * checks it.
     */
    private LoginListener loginLsn = null;

    /**
     * 构造函数
     */
    public LoginProxy() {
        loginImpl = new LoginImpl();
    }

    /**
     * 单例全局访问点
     *
     * @return 单例对象
     */
    public static LoginProxy getInstance() {
        if (instance == null) {
            instance = new LoginProxy();
        }
        return instance;
    }

    /**
     * 初始化LoginProxy，SDKProxy中使用，java层使用的时候不用调用
     *
     * @param sdkImpl 底层SDK接口
     */
    public void init(SDKImpl sdkImpl) {
        // The constructor always assigns loginImpl and nothing here clears it, so this branch
        // always runs.
        if (loginImpl != null) {
            loginImpl.init(sdkImpl);
        }
    }

    /**
     * 是否使用混服模式登陆
     *
     * @return true，是；false，否
     */
    public boolean isMixedSDKLogin() {
        return loginImpl.isMixedSDKLogin();
    }

    /**
     * 是否使用SDK登录
     *
     * @return true，使用；false，不使用
     */
    public boolean isSDKLogin() {
        return loginImpl.isSDKLogin();
    }

    /**
     * 渠道登陆
     *
     * @param activity   用户对象
     * @param loginParam 登陆参数
     */
    public void login(final Activity activity, final Object loginParam) {
        try {
            // The parameter is stored before login starts, so the implementation can read it
            // through getLoginParam while it logs in.
            loginImpl.setLoginParam(loginParam);
            // Only onLoginFailed(String) and onLoginSuccess(SDKUser) are forwarded. If the
            // implementation calls the two-argument overloads or onLogout on this adapter, the
            // empty LoginListener bodies absorb them.
            loginImpl.login(activity, new LoginListener() {
                @Override
                public void onLoginFailed(String loginErr) {
                    if (loginLsn != null) {
                        loginLsn.onLoginFailed(loginErr, null);
                    }
                }

                @Override
                public void onLoginSuccess(SDKUser user) {
                    if (loginLsn != null) {
                        loginLsn.onLoginSuccess(user, null);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown before loginImpl.login returns reach here. They become a
            // failure with a fixed error code and null extra.
            if (loginLsn != null) {
                loginLsn.onLoginFailed("登陆失败[code:10010]", null);
            }
            e.printStackTrace();
        }

    }

    /**
     * 登出
     *
     * @param activity 用户对象
     * @param param    参数
     */
    public void logout(final Activity activity, final Object param) {
        Log.d("[LoginProxy] qmazg", "logout");
        // Only the no-argument onLogout is forwarded, and it passes along this call's param:
        // logout(act, "switch") delivers onLogout("switch"). Unlike login, exceptions from the
        // implementation are not caught here.
        loginImpl.logout(activity, new LoginListener() {

            @Override
            public void onLogout() {
                if (loginLsn != null) {
                    loginLsn.onLogout(param);
                }
            }

        });
    }

    /**
     * 设置登陆监听函数
     *
     * @param l 登陆监听函数
     */
    public void setLoginListener(Activity activity, LoginListener l) {
        // The activity argument is unused. The newest listener replaces any earlier one, and
        // passing null silences every callback.
        loginLsn = l;
    }
}
