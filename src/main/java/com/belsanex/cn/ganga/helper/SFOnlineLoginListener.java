/*
 * Callbacks for a login that succeeds with a user, fails with a title, or ends in logout.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener
{
	void onLoginSuccess(SFOnlineUser user, Object extra);

	void onLoginFailed(String title, Object extra);

	void onLogout(Object extra);
}
