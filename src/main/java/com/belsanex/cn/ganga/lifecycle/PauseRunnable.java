/*
 * Forwards onPause to the lifecycle plugin, logging afterwards only on success. An exception is
 * caught and logged with its text; the log line before the call is skipped in that case.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Messages;

final class PauseRunnable implements Runnable
{
	private final Activity activity;
	private SdkCore sdk;

	PauseRunnable(SdkCore sdk, Activity activity)
	{
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			SdkCore.getLifecyclePlugin(this.sdk, this.activity).onPause(this.activity);
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.PAUSE));
			return;
		}
		catch (Exception e)
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.PAUSE) + "" + e.toString());
		}
	}
}
