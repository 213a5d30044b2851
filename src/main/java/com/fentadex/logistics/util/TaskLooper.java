/*
 * Polls a Callable repeatedly on a background pool until a result passes the ResultFilter or the
 * total time budget runs out, then reports once on the main thread. loop queues one driver task on
 * loopExecutor. Each round submits the callable to loopPool, waits at most the smaller of timeOut
 * and the remaining budget, and pads the round to at least minTimeInterval before adding its time.
 * quit stops the driver at its next round check, and the driver shuts loopPool down when it ends.
 */
package com.fentadex.logistics.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.MainThread;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 循环调用一个接口，直到满意结果产生或者达到最大循环时间。
 */

public class TaskLooper<D> {

    private Callable<D> callable;
    private long timeOut;//单次任务超时时间
    private long maxTryTime;//最大重试且等待所有任务时间
    private LoopCallback<D> callback;
    private ExecutorService loopPool = ExecutorUtils.newCachedThreadExecutor();
    /**
     * Accepts every value, null included, so without a custom filter the first call that finishes
     * in time ends the loop.
     */
    private ResultFilter<D> resultFilter = getDefaultCondition();
    private long minTimeInterval = 1000;//循环最小间隔时间
    /**
     * Volatile because quit runs on the caller's thread while the driver reads the flag between
     * rounds.
     */
    private volatile boolean hasQuit = false;
    /**
     * No core threads, at most one thread and an unbounded queue. Driver tasks from repeated loop
     * calls therefore run one after another, and the idle thread exits at once.
     */
    private ThreadPoolExecutor loopExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Callbacks are posted to the main looper to match the MainThread annotations on LoopCallback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface LoopCallback<T> {
        @MainThread
        void onGetResult(T value);

        @MainThread
        void onTimeOut();
    }

    public interface ResultFilter<D> {
        boolean isYouWant(D value);
    }

    public TaskLooper(Callable<D> callable, long timeOut, long maxTryTime, LoopCallback<D> callback) {
        this.callable = callable;
        this.timeOut = timeOut;
        this.maxTryTime = maxTryTime;
        this.callback = callback;
    }

    public TaskLooper(Callable<D> task, long timeOut, long maxTryTime,
                      LoopCallback<D> callback, ResultFilter<D> condition, long minTimeInterval) {
        this.callable = task;
        this.timeOut = timeOut;
        this.maxTryTime = maxTryTime;
        this.callback = callback;
        this.resultFilter = condition;
        this.minTimeInterval = minTimeInterval;
    }

    public ResultFilter<D> getResultFilter() {
        return resultFilter;
    }

    public void setResultFilter(ResultFilter<D> resultFilter) {
        this.resultFilter = resultFilter;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(long minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }

    public void loop() {
        loopExecutor.execute(new Runnable() {
            public void run() {
                long timeUse = 0;
                while (timeUse < maxTryTime && !hasQuit) {
                    // The wait is cut to what is left of the budget. For example, timeOut 3000 and
                    // maxTryTime 5000 give waits of 3000 and then 2000.
                    long TO = Math.min(timeOut, maxTryTime - timeUse);
                    final Future<D> future = loopPool.submit(callable);
                    long startTime = System.currentTimeMillis();
                    try {
                        final D data = future.get(TO, TimeUnit.MILLISECONDS);
                        if (resultFilter.isYouWant(data)) {
                            if (callback != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onGetResult(data);
                                    }
                                });
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // A timeout, an exception from the callable or an interrupted wait all
                        // land here, and the loop moves on to the next round.
                        LogUtil.i(TaskLooper.class.getSimpleName(), "TaskLooper: one loop TimeOut");
                    }
                    // Pads each round to minTimeInterval. With an interval of 1000, a call that
                    // returns an unwanted value after 200 ms sleeps 800 ms, and timeUse grows by
                    // about 1000.
                    SystemClock.sleep(Math.max(minTimeInterval - System.currentTimeMillis() + startTime, 0));
                    timeUse += System.currentTimeMillis() - startTime;
                    // onTimeOut fires only when the budget is used up, not when quit ends the
                    // loop.
                    if (timeUse >= maxTryTime) {
                        LogUtil.i(TaskLooper.class.getSimpleName(), "TaskLooper: maxTryTime used");
                        if (callback != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    callback.onTimeOut();
                                }
                            });
                        }
                    }
                }
                // Reached after success, after budget exhaustion or after quit. Only loopPool is
                // shut down here.
                shutdown();
            }
        });
    }

    private void shutdown() {
        if (!loopPool.isShutdown()) {
            loopPool.shutdown();
        }
    }

    public void quit() {
        hasQuit = true;
        // Drops driver tasks still queued from earlier loop calls and refuses new ones. A driver
        // that is already running sees hasQuit before its next round.
        loopExecutor.getQueue().clear();
        loopExecutor.shutdown();
    }

    public ResultFilter<D> getDefaultCondition() {
        return new ResultFilter<D>() {
            @Override
            public boolean isYouWant(D d) {
                return true;
            }
        };
    }
}
