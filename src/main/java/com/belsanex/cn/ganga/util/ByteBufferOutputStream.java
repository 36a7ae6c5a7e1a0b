/*
 * Each write puts bytes at the ByteBuffer's current position and advances it; writing more than
 * remaining() bytes makes ByteBuffer throw BufferOverflowException, and write(int) keeps only the
 * low eight bits.
 */
package com.belsanex.cn.ganga.util;

import java.io.OutputStream;
import java.nio.ByteBuffer;

// writes into a fixed-size ByteBuffer
public final class ByteBufferOutputStream extends OutputStream
{
	private final ByteBuffer buffer;

	public ByteBufferOutputStream(ByteBuffer buffer)
	{
		this.buffer = buffer;
	}

	@Override
	public void write(int b)
	{
		this.buffer.put((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
		this.buffer.put(b, off, len);
	}
}
