/*
 * One-method contract for something that can be started.
 */
package com.belsanex.cn.ganga.http;

public interface Startable
{
	void start();
}
