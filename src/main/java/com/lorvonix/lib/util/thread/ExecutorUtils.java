/*
 * Hands out shared, lazily created thread pools and makes new pools on demand, with helpers to
 * cancel tasks and shut pools down. Each shared getter is synchronized on the class and rebuilds
 * its pool when the static field is null or the pool has been shut down. Every pool built with a
 * factory from this class gets threads named from a per-factory prefix. The factories are
 * non-daemon and use normal priority.
 */
package com.lorvonix.lib.util.thread;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtils {

	/**
	 * Core size 0 with a SynchronousQueue and an unbounded maximum means tasks are never queued:
	 * each submit reuses an idle thread or starts a new one. All threads end after the keep-alive
	 * time.
	 */
	private static final int NETWORK_CORE_POOL_SIZE = 0;
	private static final int COMMON_CORE_POOL_SIZE = 0;
	private static final int NETWORK_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	private static final int COMMON_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	/**
	 * Keep-alive values are in milliseconds and are passed with TimeUnit.MILLISECONDS: 60,000 ms
	 * is 60 s for network threads, and 30,000 ms is 30 s for common threads.
	 */
	private static final long NETWORK_KEEP_ALIVE_TIME = 60 * 1000;
	private static final long COMMON_KEEP_ALIVE_TIME = 30 * 1000;
	/**
	 * Used as the core size of every scheduled pool; for example, a device reporting 8 processors
	 * gets 8 core threads.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();

	/**
	 * Shared instances, read and replaced only inside the synchronized getters.
	 */
	private static ExecutorService sNetworkExecutor;
	private static ExecutorService sCommonCachedExecutor;
	private static ExecutorService sSingleExecutor;
	private static ScheduledExecutorService sScheduledExecutor;

	/**
	 * Factories are built in declaration order at class init, so the network factory takes pool
	 * number 1 and its first thread is named pool-1-network_thread-thread-1.
	 */
	private static final ThreadFactory NETWORK_THREAD_FACTORY = new DefaultThreadFactory(
			"network_thread");
	private static final ThreadFactory COMMON_THREAD_FACTORY = new DefaultThreadFactory(
			"common_thread");
	private static final ThreadFactory SINGLE_THREAD_FACTORY = new DefaultThreadFactory(
			"single_thread");
	private static final ThreadFactory SCHEDULED_THREAD_FACTORY = new DefaultThreadFactory(
			"scheduled_thread");
	private static final ThreadFactory FIXED_THREAD_FACTORY = new DefaultThreadFactory(
			"fixed_thread");

	/**
	 * Shared cached thread pool; recreated if it is null or has been shut
	 * down.
	 */
	public static synchronized ExecutorService cachedThreadExecutor() {
		if (sCommonCachedExecutor == null || sCommonCachedExecutor.isShutdown()) {
			// A pool shut down through shutDown or shutDownNow is replaced here on the next call,
			// so callers should not keep an old reference.
			sCommonCachedExecutor = new ThreadPoolExecutor(
					COMMON_CORE_POOL_SIZE, COMMON_MAXIMUM_POOL_SIZE,
					COMMON_KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
					new SynchronousQueue<Runnable>(), COMMON_THREAD_FACTORY);
		}
		return sCommonCachedExecutor;
	}

	/**
	 * 每次都新建一个cached线程池.
	 * 
	 * using the default thread factory.
	 */
	public static ExecutorService newCachedThreadExecutor() {
		return Executors.newCachedThreadPool();
	}

	/**
	 * 每次都新建一个使用指定ThreadFactory的cached线程池.
	 */
	public static ExecutorService newCachedThreadExecutor(
			ThreadFactory threadFactory) {
		return Executors.newCachedThreadPool(threadFactory);
	}

	/**
	 * Creates a new fixed-size thread pool with the given number of threads.
	 */
	public static ExecutorService newFixedThreadExecutor(int nTreads) {
		// All fixed pools share one factory, so thread numbers keep counting across pools: two
		// pools of 2 threads name threads 1 to 4. nTreads below 1 makes Executors throw
		// IllegalArgumentException.
		return Executors.newFixedThreadPool(nTreads, FIXED_THREAD_FACTORY);
	}

	/**
	 * 用来运行网络相关的任务，线程空闲存活时间的长度和cached类似的
	 */
	public static synchronized ExecutorService networkThreadExecutor() {
		if (sNetworkExecutor == null || sNetworkExecutor.isShutdown()) {
			sNetworkExecutor = new ThreadPoolExecutor(NETWORK_CORE_POOL_SIZE,
					NETWORK_MAXIMUM_POOL_SIZE, NETWORK_KEEP_ALIVE_TIME,
					TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
					NETWORK_THREAD_FACTORY);
		}
		return sNetworkExecutor;
	}

	/**
	 * 这个创建了对象并赋值给了一个静态的ExecutorService,所以很像Application同步任务
	 */
	public static synchronized ExecutorService singleThreadExecutor() {
		if (sSingleExecutor == null || sSingleExecutor.isShutdown()) {
			// Tasks on this shared executor run one at a time, in the order they were submitted.
			sSingleExecutor = Executors
					.newSingleThreadExecutor(SINGLE_THREAD_FACTORY);
		}
		return sSingleExecutor;
	}

	/**
	 * 每次都新建一个单线程的ExecutorService.
	 */
	public static ExecutorService newSingleThreadExecutor() {
		return Executors.newSingleThreadExecutor();
	}

	/**
	 * 每次都新建一个使用指定ThreadFactory的单线程ExecutorService.
	 */
	public static ExecutorService newSingleThreadExecutor(
			ThreadFactory mThreadFactory) {
		return Executors.newSingleThreadExecutor(mThreadFactory);
	}

	/**
	 * 运行延迟、定时任务
	 */
	public static synchronized ScheduledExecutorService scheduledThreadExecutor() {
		if (sScheduledExecutor == null || sScheduledExecutor.isShutdown()) {
			sScheduledExecutor = Executors.newScheduledThreadPool(CPU_COUNT,
					SCHEDULED_THREAD_FACTORY);
		}
		return sScheduledExecutor;
	}

	/**
	 * 每次都新建一个ScheduledExecutorService，核心线程数为CPU数.
	 */
	public static ScheduledExecutorService newScheduledThreadExecutor() {
		return Executors.newScheduledThreadPool(CPU_COUNT);
	}

	/**
	 * 每次都新建一个使用指定ThreadFactory的ScheduledExecutorService，核心线程数为CPU数.
	 */
	public static ScheduledExecutorService newScheduledThreadExecutor(
			ThreadFactory mThreadFactory) {
		return Executors.newScheduledThreadPool(CPU_COUNT, mThreadFactory);
	}

	/**
	 * 只对未shutdown的ThreadPoolExecutor有效，其它情况返回false.
	 */
	public static boolean cancelTask(Executor executor, Runnable task) {
		// ThreadPoolExecutor.remove only takes a task still waiting in the work queue, and never
		// stops one that is running. The SynchronousQueue pools here hold no waiting tasks.
		if (executor instanceof ThreadPoolExecutor
				&& !((ThreadPoolExecutor) executor).isShutdown()) {
			return ((ThreadPoolExecutor) executor).remove(task);
		}
		return false;
	}

	public static List<Runnable> shutDownNow(ExecutorService executor) {
		// The returned list holds tasks that never started. An executor that is already shut down
		// gives an empty list, and a null executor throws NullPointerException.
		if (!executor.isShutdown()) {
			return executor.shutdownNow();
		} else {
			return Collections.emptyList();
		}
	}

	public static void shutDown(ExecutorService executor) {
		if (!executor.isShutdown()) {
			// shutdown stops new submissions but lets submitted tasks finish.
			executor.shutdown();
		}
	}

	/**
	 * 全局默认ThreadFactory，线程名字类似pool-3-common_thread-thread-1，线程默认非deamon
	 * 有序，同一类型的线程是有序的.
	 */
	private static class DefaultThreadFactory implements ThreadFactory {
		/**
		 * Static, so every factory takes the next pool number; threadNumber is per factory.
		 */
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		DefaultThreadFactory(String tag) {
			SecurityManager s = System.getSecurityManager();
			// Threads join the security manager's group when one is installed, else the group of
			// the thread that built the factory.
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			namePrefix = "pool-" + poolNumber.getAndIncrement() + "-" + tag
					+ "-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			// A stack size of 0 lets the VM pick its default. Each new thread's name is also
			// printed to standard output.
			Thread t = new Thread(group, r, namePrefix
					+ threadNumber.getAndIncrement(), 0);
			System.out.println(t.getName());
			// New threads inherit daemon status and priority from the creating thread, so both are
			// reset to keep pool threads non-daemon at normal priority.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}
}
