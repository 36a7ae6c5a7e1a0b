package com.belsanex.cn.ganga.lifecycle;

// a login the game asked for, run by LoginRunnable
final class LoginRequest
{
	final SdkCore core;

	LoginRequest(SdkCore core)
	{
		this.core = core;
	}
}
