/*
 * Runs one HTTP request on a worker thread, with retries, redirect following and a final state
 * report. The constructor parses the URL, picks a response sink from the configured output, and
 * reads the retry, delay and redirect limits from the config. start moves the task from Stopped to
 * Started and launches a thread around a RequestRunner. execute loops over attempts: open a
 * connection, set timeouts, method, headers and Content-Length, send the body, then act on the
 * status code. The state is shared between threads under stateLock, and it is handed to the
 * listener when the loop ends.
 */
package com.belsanex.cn.ganga.http;

import android.os.Handler;

import com.belsanex.cn.ganga.lifecycle.Streams;
import com.belsanex.cn.ganga.util.ByteBufferOutputStream;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.DataBufferOutputStream;
import com.belsanex.cn.ganga.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class HttpRequestTask implements Startable
{
	private static final String contentLengthKey = SystemUtils.bytesToString("Content-Length".getBytes());
	private static final String locationKey = SystemUtils.bytesToString("Location".getBytes());
	private static final String proxyHost = SystemUtils.bytesToString(new byte[0]);
	private static final String proxyTypeHttp = SystemUtils.bytesToString(new byte[0]);
	private static final String proxyTypeHttps = SystemUtils.bytesToString(new byte[0]);
	Thread workerThread;
	/**
	 * Incremented after every pass that does not break, so redirects and failures both use up the
	 * retry budget; with maxRetries 3 the loop allows attempts 0 through 3, four in all.
	 */
	private int attemptCount;
	private RequestConfig config;
	private ResponseSink bodyHandler;
	private HttpURLConnection connection;
	private CallbackDispatcher callbacks;
	private boolean followRedirects = true;
	private int maxRedirects = 30;
	private int maxRetries = 3;
	/**
	 * Counts redirects over the whole task and is never reset between attempts.
	 */
	private int redirectCount;
	private int retryDelay = 1000;
	/**
	 * Status code of the latest attempt; null until a response arrives.
	 */
	private Integer responseCode;
	private RequestState state = RequestState.Stopped;
	private Object stateLock = new Object();
	private URL url;

	/**
	 * Any failure here, such as a MalformedURLException from the URL or a ClassCastException from
	 * a config value, is rethrown unchecked through sneakyThrow.
	 */
	public HttpRequestTask(RequestConfig config)
	{
		try
		{
			this.config = config;
			this.url = new URL(config.url);

			Object output = this.config.output;
			BaseSink sink;
			// String paths and Files get a FileSink; an OutputStream is wrapped with flag false;
			// DataBuffer, ByteBuffer and byte[] are adapted to streams with flag true; any other
			// type or null leaves no sink, and then the response body is never read.
			if (output != null)
			{
				if (output instanceof String)
				{
					sink = new FileSink(new File((String) output));
				}
				else if (output instanceof File)
				{
					sink = new FileSink(((File) output).getAbsoluteFile());
				}
				else if (output instanceof OutputStream)
				{
					sink = new StreamSink((OutputStream) output, false);
				}
				else if (output instanceof DataBuffer)
				{
					sink = new StreamSink(new DataBufferOutputStream((DataBuffer) output), true);
				}
				else if (output instanceof ByteBuffer)
				{
					sink = new StreamSink(new ByteBufferOutputStream((ByteBuffer) output), true);
				}
				else if (output instanceof byte[])
				{
					sink = new StreamSink(new ByteBufferOutputStream(ByteBuffer.wrap((byte[]) output)), true);
				}
				else
				{
					sink = null;
				}
			}
			else
			{
				sink = null;
			}
			this.bodyHandler = sink;
			// Defaults when a key is absent are 3 retries, a 100 ms delay, 30 redirects and
			// redirect following turned on.
			this.maxRetries = ((Integer) config.getOrDefault(RequestConfig.KEY_MAX_RETRIES, Integer.valueOf(3))).intValue();
			this.retryDelay = ((Integer) config.getOrDefault(RequestConfig.KEY_RETRY_DELAY, Integer.valueOf(100))).intValue();
			this.maxRedirects = ((Integer) config.getOrDefault(RequestConfig.KEY_MAX_REDIRECTS, Integer.valueOf(30))).intValue();
			this.followRedirects = ((Boolean) config.getOrDefault(RequestConfig.KEY_FOLLOW_REDIRECTS, Boolean.TRUE)).booleanValue();
			this.callbacks = new CallbackDispatcher(config.listener, config.handler);
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void start()
	{
		// Only a Stopped task starts; later calls do nothing. The state is set to Started before
		// the thread runs, so execute's final check can turn a failure into Error.
		if (getState() == RequestState.Stopped)
		{
			this.workerThread = new Thread(new RequestRunner(this));
			this.setState(RequestState.Started);
			this.workerThread.start();
		}
	}

	/**
	 * Errors from disconnect are swallowed so the finally block in execute cannot replace the
	 * attempt's outcome.
	 */
	private void disconnectQuietly()
	{
		if (this.connection == null)
			return;

		try
		{
			this.connection.disconnect();
		}
		catch (Exception | Error ex)
		{
		}
	}

	private boolean hasRequestBody()
	{
		return this.config.get(RequestConfig.KEY_BODY) != null;
	}

	/**
	 * Header values that are null are skipped rather than sent.
	 */
	private static void applyRequestHeaders(HttpURLConnection connection, RequestConfig config)
	{
		Iterator iterator = config.headers.keySet().iterator();
		String key;
		while (true)
		{
			if (!iterator.hasNext())
				return;
			key = (String) iterator.next();
			// Keys starting with "@" are internal options, not headers
			if (!key.startsWith("@"))
			{
				String value = (String) config.headers.get(key);
				if (value != null)
					connection.setRequestProperty(key, value);
			}
		}
	}

	public final void execute()
	{
		boolean failed = true;
		// Cancellation is seen only between attempts, not during one; maxRetries of -1 removes the
		// attempt limit.
		while ((this.attemptCount <= this.maxRetries || this.maxRetries == -1) && getState() != RequestState.Canceled)
		{
			try
			{
				// A missing network counts as a failed attempt and is still followed by the retry
				// delay.
				if (!SystemUtils.isNetworkConnected())
					throw new IOException("");
				String extraInfo = SystemUtils.getNetworkExtraInfo();
				Proxy proxy;
				if (extraInfo != null && (extraInfo.equals(proxyTypeHttp) || extraInfo.equals(proxyTypeHttps)))
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
				else
					proxy = null;

				// The proxy is only used from the second attempt on
				if (proxy != null && this.attemptCount > 1)
					this.connection = (HttpURLConnection) this.url.openConnection(proxy);
				else
					this.connection = (HttpURLConnection) this.url.openConnection();

				// Read timeout defaults to 30000 ms, and the connect timeout defaults to whatever
				// read timeout was chosen.
				int readTimeout = ((Integer) this.config.getOrDefault(RequestConfig.KEY_READ_TIMEOUT, Integer.valueOf(30000))).intValue();
				this.connection.setReadTimeout(readTimeout);
				this.connection.setConnectTimeout(((Integer) this.config.getOrDefault(RequestConfig.KEY_CONNECT_TIMEOUT, Integer.valueOf(readTimeout))).intValue());
				String method = (String) this.config.get(RequestConfig.KEY_METHOD);
				if (method == null)
				{
					if (this.hasRequestBody())
						method = "POST";
					else
						method = "GET";
				}
				this.connection.setRequestMethod(method);
				// The sink prepares the connection first, and only then are the config headers
				// applied.
				if (this.bodyHandler != null)
				{
					this.connection.setDoInput(true);
					this.bodyHandler.prepare(this.connection, this.config, this.url);
				}
				applyRequestHeaders(this.connection, this.config);

				Object body = this.config.get(RequestConfig.KEY_BODY);
				if (body != null)
				{
					this.connection.setDoOutput(true);
					if (body instanceof byte[])
					{
						this.connection.addRequestProperty(contentLengthKey, Integer.toString(((byte[]) body).length));
					}
					else if (body instanceof File)
					{
						File file = (File) body;
						this.connection.addRequestProperty(contentLengthKey, Long.toString(file.length()));
					}
					else if (body instanceof ByteBuffer)
					{
						ByteBuffer buffer = (ByteBuffer) body;
						this.connection.addRequestProperty(contentLengthKey, Integer.toString(buffer.remaining()));
					}
					else if (body instanceof DataBuffer)
					{
						DataBuffer dataBuffer = (DataBuffer) body;
						this.connection.addRequestProperty(contentLengthKey, Integer.toString(dataBuffer.size()));
					}
					else if (body instanceof SizedBody)
					{
						long length = ((SizedBody) body).length();
						if (length >= 0L)
							this.connection.addRequestProperty(contentLengthKey, Long.toString(length));
					}
				}

				this.connection.connect();
				if (this.hasRequestBody())
				{
					Object requestBody = this.config.get(RequestConfig.KEY_BODY);
					if (requestBody != null)
					{
						OutputStream outputStream = this.connection.getOutputStream();
						if (requestBody instanceof byte[])
						{
							outputStream.write((byte[]) requestBody);
						}
						else if (requestBody instanceof File)
						{
							File file = (File) requestBody;
							FileInputStream stream = new FileInputStream(file);
							try
							{
								Streams.copy(stream, -1L, outputStream, 4096, null);
							}
							finally
							{
								stream.close();
							}
						}
						else if (requestBody instanceof ByteBuffer)
						{
							ByteBuffer buffer = (ByteBuffer) requestBody;
							// Writes from the backing array starting at arrayOffset plus position;
							// a buffer with no accessible array throws, which the catch below
							// counts as a failed attempt.
							outputStream.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
						}
						else if (requestBody instanceof DataBuffer)
						{
							((DataBuffer) requestBody).writeTo(outputStream);
						}
						else if (requestBody instanceof SizedBody)
						{
							((SizedBody) requestBody).writeTo(outputStream);
						}
						// Closing the stream ends the request body before getResponseCode waits
						// for the reply.
						outputStream.close();
					}
				}

				this.responseCode = this.connection.getResponseCode();
				int code = this.responseCode.intValue();
				// With following off, a 301 or 302 falls through like any other code and the same
				// URL is tried again. When redirectCount reaches maxRedirects, the loop breaks
				// with failed still true. A missing Location header also retries the same URL.
				if (code == 301 || code == 302)
				{
					if (this.followRedirects)
					{
						this.redirectCount++;
						if (this.redirectCount >= this.maxRedirects)
							break;
						String location = this.connection.getHeaderField(locationKey);
						if (location != null)
						{
							URL previousUrl = this.url;
							try
							{
								this.url = new URL(location);
							}
							catch (MalformedURLException e)
							{
								// The new URL is kept only if it parses; the rethrown exception is
								// counted as a failed attempt.
								this.url = previousUrl;
								throw e;
							}
						}
					}
				}
				else if (code == 200 || code == 206)
				{
					// The sink reads the body only for 200 or 206.
					if (this.bodyHandler != null)
						this.bodyHandler.readResponse(this.connection);
					setState(RequestState.Finished);
					failed = false;
					break;
				}
				else if (code == 304)
				{
					// A 304 finishes without reading any body.
					setState(RequestState.Finished);
					failed = false;
					break;
				}
			}
			catch (Throwable t)
			{
				// Any failure leads to another attempt
			}
			finally
			{
				disconnectQuietly();
			}

			// The retry delay applies after redirects too, not only after failures.
			this.attemptCount++;
			try
			{
				if (this.retryDelay > 0)
					Thread.sleep(this.retryDelay);
			}
			catch (InterruptedException e)
			{
			}
		}

		// A Canceled state is left as it is; only a task still in Started becomes Error.
		if (failed && getState() == RequestState.Started)
			setState(RequestState.Error);

		CallbackDispatcher dispatcher = this.callbacks;
		RequestState finalState = getState();
		// With no listener, nothing is reported. With an Android Handler, a StateCallback is
		// posted to it; otherwise the listener runs on the worker thread.
		if (dispatcher.listener != null)
		{
			if (dispatcher.handler != null && dispatcher.handler instanceof Handler)
			{
				((Handler) dispatcher.handler).post(new StateCallback(dispatcher, this, finalState, null));
			}
			else
			{
				dispatcher.listener.onStateChanged(finalState);
			}
		}
	}

	private RequestState getState()
	{
		synchronized (stateLock)
		{
			return state;
		}
	}

	@Override
	public final void finalize()
	{
		// Disconnects only while the task is still in Started; this reads the state without taking
		// stateLock.
		if (connection != null)
		{
			if (state == RequestState.Started)
				try
				{
					connection.disconnect();
				}
				catch (Throwable t)
				{
				}
		}
	}

	private void setState(RequestState newState)
	{
		synchronized (stateLock)
		{
			state = newState;
			return;
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast lets T be inferred as RuntimeException at the call site, so checked
		// exceptions pass through undeclared; the return type lets callers write throw.
		throw (T) thrown;
	}
}
