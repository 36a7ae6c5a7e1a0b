/*
 * Sink that writes into a caller's stream; closeWhenDone decides whether it is closed or only
 * flushed, so a stream the caller keeps stays open.
 */
package com.belsanex.cn.ganga.http;

import java.io.IOException;
import java.io.OutputStream;

final class StreamSink extends BaseSink
{
	private final OutputStream out;
	private final boolean closeWhenDone;

	StreamSink(OutputStream out, boolean closeWhenDone)
	{
		this.out = out;
		this.closeWhenDone = closeWhenDone;
	}

	@Override
	OutputStream open()
	{
		return this.out;
	}

	@Override
	void close(OutputStream out) throws IOException
	{
		if (this.closeWhenDone)
			out.close();
		else
			out.flush();
	}
}
