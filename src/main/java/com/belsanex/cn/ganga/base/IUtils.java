/*
 * Delegates byte-to-string conversion to SystemUtils.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.util.SystemUtils;

public final class IUtils
{
	public static String bytesToString(byte[] bytes)
	{
		return SystemUtils.bytesToString(bytes);
	}
}
