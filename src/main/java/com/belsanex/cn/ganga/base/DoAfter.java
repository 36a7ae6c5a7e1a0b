/*
 * Outcome of an order creation: a failure message with an optional exception, or the created
 * order.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter
{
	void afterFailed(String message, Exception e);

	void afterSuccess(SFOrder order);
}
