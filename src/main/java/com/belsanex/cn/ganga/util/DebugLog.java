/*
 * Sends the message to Android's debug log level under the given tag.
 */
package com.belsanex.cn.ganga.util;

import android.util.Log;

final class DebugLog
{
	static void write(String tag, String msg)
	{
		Log.d(tag, msg);
	}
}
