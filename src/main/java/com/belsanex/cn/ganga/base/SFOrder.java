/*
 * An order created on the server, identified by the id read from the reply.
 */
package com.belsanex.cn.ganga.base;

public class SFOrder
{
	public String orderId;
}
