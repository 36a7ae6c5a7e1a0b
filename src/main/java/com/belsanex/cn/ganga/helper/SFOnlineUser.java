/*
 * Immutable logged-in user: channel id, channel user id, name, token and product code, each set
 * once in the constructor and exposed by a getter.
 */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser
{
	private final String channelId;
	private final String channelUserId;
	private final String userName;
	private final String token;
	/**
	 * ISFOnlineUserHoloder passes the app id here.
	 */
	private final String productCode;

	public SFOnlineUser(String channelId, String channelUserId, String userName, String token, String productCode)
	{
		this.channelId = channelId;
		this.channelUserId = channelUserId;
		this.userName = userName;
		this.token = token;
		this.productCode = productCode;
	}

	public String getChannelId()
	{
		return this.channelId;
	}

	public String getChannelUserId()
	{
		return this.channelUserId;
	}

	public String getUserName()
	{
		return this.userName;
	}

	public String getToken()
	{
		return this.token;
	}

	public String getProductCode()
	{
		return this.productCode;
	}
}
