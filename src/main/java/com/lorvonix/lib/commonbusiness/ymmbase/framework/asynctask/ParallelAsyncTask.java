/*
 * AsyncTask base whose executeParallel runs the task on AsyncTask.THREAD_POOL_EXECUTOR, so several
 * tasks can overlap; as with execute, one instance can run only once.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.os.AsyncTask;

/**
 * 在线程池中并行执行的 AsyncTask（execute 默认串行）
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
