// Stand-in for the maker's class com.brabelor.framework.executor.StandardThreadExecutor: a named, growing thread pool (min spare to max threads).
package com.brabelor.framework.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StandardThreadExecutor implements Executor {
	private int maxThreads = 200;
	private int minSpareThreads = 25;
	private String namePrefix = "yss-exec-";
	private volatile ThreadPoolExecutor pool;

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public void setMinSpareThreads(int minSpareThreads) {
		this.minSpareThreads = minSpareThreads;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public synchronized void start() {
		if (pool != null) {
			return;
		}
		final AtomicInteger n = new AtomicInteger();
		ThreadFactory factory = new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, namePrefix + "-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		};
		int core = Math.max(1, Math.min(minSpareThreads, maxThreads));
		pool = new ThreadPoolExecutor(core, Math.max(core, maxThreads), 60, TimeUnit.SECONDS, new TaskQueue(), factory,
				new RejectedExecutionHandler() {
					public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
						((TaskQueue) executor.getQueue()).force(r);
					}
				});
	}

	/** A task waits in the queue only when every thread up to maxThreads is busy: the pool grows first. */
	private class TaskQueue extends LinkedBlockingQueue<Runnable> {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean offer(Runnable r) {
			ThreadPoolExecutor p = pool;
			if (p != null && p.getPoolSize() < p.getMaximumPoolSize() && p.getActiveCount() >= p.getPoolSize()) {
				return false;
			}
			return super.offer(r);
		}

		void force(Runnable r) {
			super.offer(r);
		}
	}

	public void execute(Runnable command) {
		if (pool == null) {
			start();
		}
		pool.execute(command);
	}

	public synchronized void stop() {
		if (pool != null) {
			pool.shutdown();
			pool = null;
		}
	}
}
