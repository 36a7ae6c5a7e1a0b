/*
 * Both entry points receive the PayInfo that describes the purchase.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger
{
	void pay(Context context, PayInfo payInfo);

	void charge(Context context, PayInfo payInfo);
}
