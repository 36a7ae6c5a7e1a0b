package com.belsanex.cn.ganga.base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// packet reader, big-endian
public final class IPR
{
	private final ByteBuffer buffer;

	public IPR(byte[] data)
	{
		this.buffer = ByteBuffer.wrap(data);
	}

	public int readI32()
	{
		return this.buffer.getInt();
	}

	public int readU8()
	{
		return this.buffer.get() & 0xFF;
	}

	// lengthBytes: size of the length field before the UTF-8 bytes (1, 2 or 4)
	public String readUTF8AsStringWithLength(int lengthBytes)
	{
		int length = lengthBytes == 1 ? readU8() : lengthBytes == 2 ? this.buffer.getShort() & 0xFFFF : readI32();
		byte[] bytes = new byte[length];
		this.buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
