package com.belsanex.android.ahelper;

import android.content.Context;

public final class APaymentUnity
{
	// the user id the payment helper keeps for this device, 0 when it has none
	public static long getUserId(Context context)
	{
		return context.getSharedPreferences("ahelper", Context.MODE_PRIVATE).getLong("uid", 0L);
	}
}
