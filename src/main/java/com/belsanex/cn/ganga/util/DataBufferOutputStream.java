/*
 * Forwards each write to the wrapped DataBuffer so code that takes a plain OutputStream can fill
 * it; the buffer grows as ByteArrayOutputStream does.
 */
package com.belsanex.cn.ganga.util;

import java.io.OutputStream;

// appends to a DataBuffer
public final class DataBufferOutputStream extends OutputStream
{
	private final DataBuffer buffer;

	public DataBufferOutputStream(DataBuffer buffer)
	{
		this.buffer = buffer;
	}

	@Override
	public void write(int b)
	{
		this.buffer.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
		this.buffer.write(b, off, len);
	}
}
