/*
 * Runnable that runs a task's execute, for use on a thread or executor.
 */
package com.belsanex.cn.ganga.http;

final class RequestRunner implements Runnable
{
	private final HttpRequestTask task;

	RequestRunner(HttpRequestTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.execute();
	}
}
