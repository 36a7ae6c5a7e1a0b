/*
 * Pairs a RequestListener with the handler it is called on; StateCallback reads the listener from
 * here.
 */
package com.belsanex.cn.ganga.http;

final class CallbackDispatcher
{
	final RequestListener listener;
	final Object handler;

	CallbackDispatcher(RequestListener listener, Object handler)
	{
		this.listener = listener;
		this.handler = handler;
	}
}
