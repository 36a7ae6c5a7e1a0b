/*
 * Static front for one shared ThreadPool. init creates it once; submit, execute, scheduleRepeat
 * and cancel forward to it; shutdown stops it and clears the field so that a later init builds a
 * new pool. The forwarding methods read the field without a null check, so init must run before
 * them and not be followed by shutdown.
 */
package cn.fendedex.sdk.g.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ThreadManager {
	
    private static ThreadPool threadPool;
	
	public static <T> Future<T> submit(Callable<T> task) {
        return threadPool.submit(task);
    }
	
    public static void init() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
    }
	
	public static void scheduleRepeat(long initialDelay, long period, Runnable command) {
        threadPool.scheduleRepeat(initialDelay, period, command);
    }
    
	public static void execute(Runnable command) {
        threadPool.execute(command);
    }

    public static void shutdown() {
       if (ThreadManager.threadPool != null) {
           ThreadManager.threadPool.shutdown();
           ThreadManager.threadPool = null;
       }
    }
	
	public static boolean cancel(Runnable command) {
		return threadPool.cancel(command);
	}

}
