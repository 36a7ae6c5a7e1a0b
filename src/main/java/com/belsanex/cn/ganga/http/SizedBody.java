/*
 * Request body that knows its byte length and writes itself to a stream.
 */
package com.belsanex.cn.ganga.http;

import java.io.IOException;
import java.io.OutputStream;

public interface SizedBody
{
	long length();

	void writeTo(OutputStream out) throws IOException;
}
