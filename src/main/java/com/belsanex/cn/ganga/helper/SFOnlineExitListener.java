package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener
{
	// the channel has no exit screen of its own: the game exits by itself
	void onNoExiterProvide();
}
