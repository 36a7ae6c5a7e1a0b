/*
 * Each step name is encoded once, at class load, with the platform default charset, and every
 * caller shares the same array instances; the ten arrays cover init through destroy.
 */
package com.belsanex.cn.ganga.util;

// log texts of the lifecycle steps
public final class Messages
{
	public static final byte[] INIT = "init".getBytes();
	public static final byte[] LOGIN = "login".getBytes();
	public static final byte[] LOGOUT = "logout".getBytes();
	public static final byte[] PAY = "pay".getBytes();
	public static final byte[] CHARGE = "charge".getBytes();
	public static final byte[] EXIT = "exit".getBytes();
	public static final byte[] PAUSE = "pause".getBytes();
	public static final byte[] RESUME = "resume".getBytes();
	public static final byte[] STOP = "stop".getBytes();
	public static final byte[] DESTROY = "destroy".getBytes();
}
