package com.belsanex.cn.ganga.base;

public interface IHttpListener
{
	// state: the exchange succeeded; ipr: the reply's payload
	void response(boolean state, IPR ipr, String message);
}
