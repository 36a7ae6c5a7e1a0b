package com.calralix.game.sdk.login;

import com.calralix.game.sdk.SDKUser;

/**
 * 登陆监听器
 */
public abstract class LoginListener {

    /**
     * 渠道登陆失败
     *
     * @param loginErr 登陆错误信息
     */
    public void onLoginFailed(String loginErr) {
    }

    /**
     * 渠道登陆失败
     *
     * @param loginErr     登陆错误信息
     * @param extra        参数
     */
    public void onLoginFailed(String loginErr, Object extra) {
    }

    /**
     * 渠道登陆成功
     *
     * @param user 渠道用户信息
     */
    public void onLoginSuccess(SDKUser user) {
    }

    /**
     * 渠道登陆成功
     *
     * @param user         渠道用户信息
     * @param extra        参数
     */
    public void onLoginSuccess(SDKUser user, Object extra) {
    }

    /**
     * 渠道登出
     */
    public void onLogout() {
    }

    /**
     * 渠道登出
     *
     * @param param 参数
     */
    public void onLogout(Object param) {
    }
}
