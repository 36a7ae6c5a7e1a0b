package com.belsanex.cn.ganga.codec;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class SignatureEncoder
{
	// MD5 of the text, as 32 hex digits
	public static String encode(String text) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		return String.format("%032x", new BigInteger(1, digest));
	}
}
