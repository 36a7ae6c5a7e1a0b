package com.belsanex.cn.ganga.http;

public interface SizedBody
{
	long length();
}
