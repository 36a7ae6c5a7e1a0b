package com.belsanex.cn.ganga.http;

import java.util.HashMap;
import java.util.Map;

// What a HttpRequestTask does. Options share the headers map under keys starting with "@".
public final class RequestConfig
{
	public static final String KEY_METHOD = "@method";
	public static final String KEY_BODY = "@body";
	public static final String KEY_MAX_RETRIES = "@maxRetries";
	public static final String KEY_RETRY_DELAY = "@retryDelay";
	public static final String KEY_MAX_REDIRECTS = "@maxRedirects";
	public static final String KEY_FOLLOW_REDIRECTS = "@followRedirects";
	public static final String KEY_READ_TIMEOUT = "@readTimeout";
	public static final String KEY_CONNECT_TIMEOUT = "@connectTimeout";

	public String url;
	// where the response body goes: a file (String or File), OutputStream, DataBuffer, ByteBuffer or byte[]
	public Object output;
	public RequestListener listener;
	// a Handler the listener is called on, else the task's thread
	public Object handler;
	public final Map<String, Object> headers = new HashMap<String, Object>();

	public Object get(String key)
	{
		return this.headers.get(key);
	}

	public Object getOrDefault(String key, Object defaultValue)
	{
		Object value = this.headers.get(key);
		return value != null ? value : defaultValue;
	}
}
