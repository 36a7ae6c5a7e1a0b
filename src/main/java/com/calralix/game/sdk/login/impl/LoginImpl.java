/*
 * Bridges the game's login and logout to SdkCore through one shared listener object. login and
 * logout each store the game listener in its own slot, register the shared listener with the core,
 * then post the request. The core's callbacks become calls on the game's listener, with the
 * channel user converted into an SDKUser.
 */
package com.calralix.game.sdk.login.impl;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.game.sdk.SDKUser;
import com.calralix.game.sdk.login.LoginImplBase;
import com.calralix.game.sdk.login.LoginListener;

/**
 * 通过聚合SDK登录、登出
 */
public class LoginImpl extends LoginImplBase {
    private LoginListener loginListener = null;
    private LoginListener logoutListener = null;

    /**
     * One instance serves both flows, so registering it on each call replaces whatever listener
     * the core held before.
     */
    private final SFOnlineLoginListener sfListener = new SFOnlineLoginListener() {
        @Override
        public void onLoginSuccess(SFOnlineUser user, Object extra) {
            if (loginListener != null) {
                // The channel user id is passed twice, as the second and the last constructor
                // arguments.
                loginListener.onLoginSuccess(new SDKUser(user.getChannelId(), user.getChannelUserId(),
                        user.getUserName(), user.getToken(), user.getProductCode(), user.getChannelUserId()));
            }
        }

        @Override
        public void onLoginFailed(String loginErr, Object extra) {
            if (loginListener != null) {
                loginListener.onLoginFailed(loginErr);
            }
        }

        @Override
        public void onLogout(Object extra) {
            if (logoutListener != null) {
                logoutListener.onLogout();
                // Cleared after one use, so a later logout callback with no new logout request is
                // dropped.
                logoutListener = null;
            }
        }
    };

    @Override
    public void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        SdkCore.getInstance().setLoginListener(sfListener);
        // getLoginParam comes from LoginImplBase and travels to the core as the extra object.
        SdkCore.getInstance().login(activity, getLoginParam());
    }

    @Override
    public void logout(Activity activity, LoginListener listener) {
        logoutListener = listener;
        SdkCore.getInstance().setLoginListener(sfListener);
        SdkCore.getInstance().logout(activity, null);
    }
}
