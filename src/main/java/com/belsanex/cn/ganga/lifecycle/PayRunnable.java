/*
 * Logs before the call, then asks the pay plugin to pay with the stored context and PayInfo.
 * Exceptions are caught and logged together with their text; Errors propagate.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.Messages;

final class PayRunnable implements Runnable
{
	private final Context context;
	private final PayInfo info;
	private SdkCore sdk;

	PayRunnable(SdkCore sdk, Context context, PayInfo info)
	{
		this.sdk = sdk;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void run()
	{
		Log.w(this.sdk.tag, IUtils.bytesToString(Messages.PAY));
		try
		{
			SdkCore.getPayPlugin(this.sdk, this.context).pay(this.context, this.info);
			return;
		}
		catch (Exception e)
		{
			Log.w(this.sdk.tag, IUtils.bytesToString(Messages.PAY) + "" + e.toString());
		}
	}
}
