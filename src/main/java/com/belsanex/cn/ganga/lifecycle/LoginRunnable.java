/*
 * Logs, then calls the user plugin's login with the activity and extra object, reaching the
 * SdkCore through the request's core field. Any exception propagates to the thread that runs this.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Messages;

final class LoginRunnable implements Runnable
{
	private final Activity activity;
	private final Object extra;
	private LoginRequest request;

	LoginRunnable(LoginRequest request, Activity activity, Object extra)
	{
		this.request = request;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run()
	{
		Log.w(this.request.core.tag, IUtils.bytesToString(Messages.LOGIN));
		SdkCore.getUserPlugin(this.request.core, this.activity).login(this.activity, this.extra);
	}
}
