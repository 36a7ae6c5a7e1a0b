/*
 * Sets the application context in SystemUtils first, so the later calls have it. It then runs
 * sdk.init, the lifecycle onCreate, registers the SdkCore as user listener, and calls postInit. If
 * init did not report the callback handled, the listener gets "success" directly. Nothing is
 * caught here.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.util.Messages;
import com.belsanex.cn.ganga.util.SystemUtils;

final class InitRunnable implements Runnable
{
	private final Activity activity;
	private final SFOnlineInitListener listener;
	private SdkCore sdk;

	InitRunnable(SdkCore sdk, Activity activity, SFOnlineInitListener listener)
	{
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		SystemUtils.setContext(this.activity.getApplicationContext());
		boolean handled = this.sdk.init((Context) this.activity, this.listener);
		SdkCore.getLifecyclePlugin(this.sdk, this.activity).onCreate(this.activity);
		SdkCore.getUserPlugin(this.sdk, this.activity).setUserListener(this.activity, this.sdk);
		this.sdk.postInit(this.activity);
		if (!handled)
			this.listener.onResponse("success", "");
		Log.w(this.sdk.tag, IUtils.bytesToString(Messages.INIT));
	}
}
