/*
 * Holds two executors: a general pool for one-off tasks and a two-thread scheduler for repeating
 * ones. A map ties each repeating Runnable to its ScheduledFuture, so the same Runnable object can
 * later cancel it. After shutdown both executor fields are null and the instance cannot be reused.
 */
package cn.fendedex.sdk.g.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {

	/**
	 * Because the queue is unbounded, tasks beyond the 4 busy core threads wait in the queue;
	 * ThreadPoolExecutor adds threads up to 10 only when the queue rejects an offer.
	 */
	private ExecutorService executor = 
			new ThreadPoolExecutor(
					4,      // 核心池大小
					10,   	// 最大线程数
					60L, TimeUnit.SECONDS, // 线程非核心空闲时间
					new LinkedBlockingQueue<Runnable>(), // 任务队列，无界队列
					Executors.defaultThreadFactory()); // 线程工厂

	private ScheduledThreadPoolExecutor scheduler =  new ScheduledThreadPoolExecutor(2);
	
	private Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public final <T> Future<T> submit(Callable<T> task){
		return executor.submit(task);
	}

	public final void shutdown() {
		if(executor != null){
			executor.shutdown();
			executor = null;
		}
		
		if(scheduler != null){
			scheduler.shutdown();
			scheduler = null;
		}
	}

	public final void scheduleRepeat(long initialDelay, long period, Runnable command) {
		// Uses a fixed delay, in milliseconds, from the end of one run to the start of the next.
		// Scheduling the same Runnable twice replaces its map entry, so cancel can reach only the
		// newer future.
		scheduled.put(command, scheduler.scheduleWithFixedDelay(command, initialDelay, period, TimeUnit.MILLISECONDS));
	}

	public final void execute(final Runnable command) {
		executor.execute(command);
	}
	
	public final boolean cancel(Runnable command) {
		ScheduledFuture<?> future = scheduled.remove(command);
		// cancel(false) lets a run already in progress finish; false comes back for a Runnable
		// never scheduled here or already removed.
		return future != null && future.cancel(false);
	}

}
