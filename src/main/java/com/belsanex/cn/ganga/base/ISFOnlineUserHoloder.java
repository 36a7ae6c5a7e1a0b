/*
 * Builds an SFOnlineUser from a channel login, filling the channel id and the app id (stored as
 * product code) from SystemUtils.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.util.SystemUtils;

public final class ISFOnlineUserHoloder
{
	public static SFOnlineUser createUser(Context context, String channelUserId, String userName, String token)
	{
		return new SFOnlineUser(SystemUtils.getChannelId(context), channelUserId, userName, token, SystemUtils.getAppId(context));
	}
}
