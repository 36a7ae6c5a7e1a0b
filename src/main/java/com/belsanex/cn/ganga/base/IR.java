package com.belsanex.cn.ganga.base;

public final class IR
{
	// class-path resource holding the channel configuration (see ChannelConfig)
	public static String Base()
	{
		return "/belsanex_channel.cfg";
	}
}
