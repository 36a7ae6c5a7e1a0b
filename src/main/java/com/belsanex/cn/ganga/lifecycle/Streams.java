package com.belsanex.cn.ganga.lifecycle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams
{
	// copies up to maxBytes (-1: to the end) from in to out; returns the bytes copied
	public static long copy(InputStream in, long maxBytes, OutputStream out, int bufferSize, Object progress) throws IOException
	{
		byte[] buffer = new byte[bufferSize];
		long copied = 0L;
		while (maxBytes < 0L || copied < maxBytes)
		{
			int want = maxBytes < 0L ? bufferSize : (int) Math.min(bufferSize, maxBytes - copied);
			int read = in.read(buffer, 0, want);
			if (read < 0)
				break;
			out.write(buffer, 0, read);
			copied += read;
		}
		return copied;
	}
}
