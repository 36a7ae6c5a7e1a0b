/*
 * Destination for a response: prepare receives the connection, config and URL, and readResponse
 * consumes the response.
 */
package com.belsanex.cn.ganga.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

interface ResponseSink
{
	void prepare(HttpURLConnection connection, RequestConfig config, URL url) throws IOException;

	void readResponse(HttpURLConnection connection) throws IOException;
}
