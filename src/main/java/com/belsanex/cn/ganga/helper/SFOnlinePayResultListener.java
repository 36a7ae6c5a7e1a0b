package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener
{
	void onSuccess(String message);

	void onFailed(String message);
}
