/*
 * When run, fetches the exit plugin and calls exit with the activity and the exit listener. The
 * log line is written only after exit returns normally. Exceptions are caught and logged with the
 * exception text, so they never reach the thread that runs this.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.util.Messages;

final class ExitRunnable implements Runnable
{
	private final Activity activity;
	private final SFOnlineExitListener listener;
	private SdkCore sdk;

	ExitRunnable(SdkCore sdk, Activity activity, SFOnlineExitListener listener)
	{
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			SdkCore.getExitPlugin(this.sdk, this.activity).exit(this.activity, this.listener);
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.EXIT));
			return;
		}
		catch (Exception e)
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.EXIT) + "" + e.toString());
		}
	}
}
