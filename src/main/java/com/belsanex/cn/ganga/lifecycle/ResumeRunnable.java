/*
 * Logs before forwarding onResume to the lifecycle plugin, so the message appears even if the call
 * fails. Exceptions are then logged a second time, with their text.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Messages;

final class ResumeRunnable implements Runnable
{
	private final Activity activity;
	private SdkCore sdk;

	ResumeRunnable(SdkCore sdk, Activity activity)
	{
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.RESUME));
			SdkCore.getLifecyclePlugin(this.sdk, this.activity).onResume(this.activity);
			return;
		}
		catch (Exception e)
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.RESUME) + "" + e.toString());
		}
	}
}
