/*
 * Template for response sinks: a subclass supplies how the destination stream opens and closes,
 * and prepare does nothing by default.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.lifecycle.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// copies the response body to the stream its subclass opens
abstract class BaseSink implements ResponseSink
{
	abstract OutputStream open() throws IOException;

	abstract void close(OutputStream out) throws IOException;

	@Override
	public void prepare(HttpURLConnection connection, RequestConfig config, URL url) throws IOException
	{
	}

	@Override
	public void readResponse(HttpURLConnection connection) throws IOException
	{
		InputStream in = connection.getInputStream();
		OutputStream out = open();
		try
		{
			Streams.copy(in, -1L, out, 4096, null);
		}
		finally
		{
			// Runs in finally, so the input and the subclass's close both run even when copying
			// throws.
			in.close();
			close(out);
		}
	}
}
