package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

// packet writer, big-endian
public final class IPW extends ByteArrayOutputStream
{
	public void writeI32(int value)
	{
		write(value >>> 24);
		write(value >>> 16);
		write(value >>> 8);
		write(value);
	}

	// lengthBytes: size of the length field before the UTF-8 bytes (1, 2 or 4)
	public void writeUTF8WithLength(String value, int lengthBytes)
	{
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		if (lengthBytes == 4)
			writeI32(bytes.length);
		else
		{
			if (lengthBytes == 2)
				write(bytes.length >>> 8);
			write(bytes.length);
		}
		write(bytes, 0, bytes.length);
	}
}
