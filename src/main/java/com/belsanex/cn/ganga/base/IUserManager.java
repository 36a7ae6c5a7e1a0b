/*
 * A channel's login and logout, plus the listener that hears their outcomes, each with an opaque
 * extra.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager
{
	void login(Activity mainActivity, Object extra);

	void logout(Activity mainActivity, Object extra);

	void setUserListener(Activity mainActivity, SFOnlineLoginListener userListener);
}
