package com.belsanex.cn.ganga.base;

public final class IBH
{
	// each byte XOR key: the same call writes and reads a resource
	public static byte[] decodeXorVB1(byte[] data, int key)
	{
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			out[i] = (byte) (data[i] ^ key);
		return out;
	}
}
