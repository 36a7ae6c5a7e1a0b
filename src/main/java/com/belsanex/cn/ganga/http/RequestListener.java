package com.belsanex.cn.ganga.http;

public interface RequestListener
{
	// called once, with Finished or Error, when the task ends
	void onStateChanged(RequestState state);
}
