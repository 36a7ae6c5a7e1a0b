/*
 * Wraps the given slice of an array in a ByteBuffer, whose default order decodes each int and
 * long; reading past off+len throws BufferUnderflowException.
 */
package com.belsanex.cn.ganga.util;

import java.nio.ByteBuffer;

// big-endian reader over a byte range
final class ByteReader
{
	private final ByteBuffer buffer;

	ByteReader(byte[] data, int off, int len)
	{
		this.buffer = ByteBuffer.wrap(data, off, len);
	}

	int readInt()
	{
		return this.buffer.getInt();
	}

	long readLong()
	{
		return this.buffer.getLong();
	}
}
