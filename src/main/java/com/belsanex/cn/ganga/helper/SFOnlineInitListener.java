package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener
{
	// tag: "success" or "fail"
	void onResponse(String tag, String value);
}
