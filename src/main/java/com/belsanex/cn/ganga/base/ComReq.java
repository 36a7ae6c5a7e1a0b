/*
 * Wraps a payload in a typed frame and sends it through HttpRequestTask, collecting the reply in a
 * DataBuffer. It turns the task's end state into a success or failure call on the IHttpListener,
 * run through a Handler on the main looper.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.os.Handler;

import com.belsanex.cn.ganga.http.HttpRequestTask;
import com.belsanex.cn.ganga.http.RequestConfig;
import com.belsanex.cn.ganga.http.RequestListener;
import com.belsanex.cn.ganga.http.RequestState;
import com.belsanex.cn.ganga.util.DataBuffer;

// One request to the aggregator's server: POST {belsanex.server}/ganga with the frame
// (I32 request type, payload); the reply frame is (I32 response type, payload).
public class ComReq
{
	public void request(Context context, IPW payload, int requestType, final int responseType, final IHttpListener listener)
	{
		// The request type comes before the payload bytes; type 131 is written as 00 00 00 83.
		IPW frame = new IPW();
		frame.writeI32(requestType);
		frame.write(payload.toByteArray(), 0, payload.size());
		final DataBuffer reply = new DataBuffer();
		RequestConfig config = new RequestConfig();
		// The base URL is read from a system property on every call, so it must be set before any
		// request.
		config.url = System.getProperty("belsanex.server") + "/ganga";
		// The body travels through the "@body" option key in the headers map.
		config.headers.put(RequestConfig.KEY_BODY, frame.toByteArray());
		config.output = reply;
		config.handler = new Handler(context.getMainLooper());
		config.listener = new RequestListener()
		{
			@Override
			public void onStateChanged(RequestState state)
			{
				// The reader is built before the checks. readI32 consumes the reply type, so a
				// successful listener's reader starts at the payload; the size check runs first,
				// so replies shorter than 4 bytes are never read.
				IPR ipr = new IPR(reply.toByteArray());
				if (state != RequestState.Finished || reply.size() < 4 || ipr.readI32() != responseType)
					listener.response(false, null, "request failed: " + state);
				else
					listener.response(true, ipr, "");
			}
		};
		try
		{
			new HttpRequestTask(config).start();
		}
		catch (Exception e)
		{
			// If starting the task throws, failure is reported at once with the exception's text.
			listener.response(false, null, e.toString());
		}
	}
}
