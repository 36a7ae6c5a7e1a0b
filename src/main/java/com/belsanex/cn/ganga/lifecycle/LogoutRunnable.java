/*
 * Logs, then calls the user plugin's logout with the activity and extra object. Unlike most
 * sibling runnables it catches Throwable, so Errors are logged with their text instead of
 * propagating.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Messages;

final class LogoutRunnable implements Runnable
{
	private final Activity activity;
	private final Object extra;
	private SdkCore sdk;

	LogoutRunnable(SdkCore sdk, Activity activity, Object extra)
	{
		this.sdk = sdk;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run()
	{
		try
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.LOGOUT));
			SdkCore.getUserPlugin(this.sdk, this.activity).logout(this.activity, this.extra);
			return;
		}
		catch (Throwable t)
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.LOGOUT) + "" + t.toString());
		}
	}
}
