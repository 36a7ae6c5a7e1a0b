/*
 * Forwards onRestart to the lifecycle plugin; with no logging or catch, any exception reaches the
 * runner.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;

final class RestartRunnable implements Runnable
{
	private final Activity activity;
	private SdkCore sdk;

	RestartRunnable(SdkCore sdk, Activity activity)
	{
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		SdkCore.getLifecyclePlugin(this.sdk, this.activity).onRestart(this.activity);
	}
}
