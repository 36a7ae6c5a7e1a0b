package com.belsanex.cn.ganga.http;

// hands a task's final state to its listener on the dispatcher's handler
final class StateCallback implements Runnable
{
	private final CallbackDispatcher dispatcher;
	private final RequestState state;

	StateCallback(CallbackDispatcher dispatcher, HttpRequestTask task, RequestState state, Throwable error)
	{
		this.dispatcher = dispatcher;
		this.state = state;
	}

	@Override
	public final void run()
	{
		this.dispatcher.listener.onStateChanged(this.state);
	}
}
