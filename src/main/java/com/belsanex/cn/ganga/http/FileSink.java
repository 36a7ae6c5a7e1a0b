/*
 * Sink that writes the response body to a file; FileOutputStream replaces any existing content,
 * and close always closes it.
 */
package com.belsanex.cn.ganga.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class FileSink extends BaseSink
{
	private final File file;

	FileSink(File file)
	{
		this.file = file;
	}

	@Override
	OutputStream open() throws IOException
	{
		return new FileOutputStream(this.file);
	}

	@Override
	void close(OutputStream out) throws IOException
	{
		out.close();
	}
}
