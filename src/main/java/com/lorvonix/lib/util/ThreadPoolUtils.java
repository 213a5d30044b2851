/*
 * Runs Runnables on executors created lazily through ExecutorUtils: one shared pool built with
 * POOL_SIZE, and one single-thread executor per name, kept in a map that nothing here empties.
 * call(prepare).post(action) runs the IPrepare on the shared pool and hands its result to the
 * IAction on the main thread through a Handler on the main Looper. switchTo ends with the task on
 * the named executor, whichever thread calls it.
 */
package com.lorvonix.lib.util;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Deprecated
public class ThreadPoolUtils {
    private static final int POOL_SIZE = 5;
    private static ExecutorService mThreadPool;

    @Deprecated
    public static void executeNewTask(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    @Deprecated
    public static synchronized ExecutorService getExecutor() {
        if (mThreadPool == null) {
            mThreadPool = ExecutorUtils.newFixedThreadExecutor(POOL_SIZE);
        }
        return mThreadPool;
    }

    private static Map<String, ExecutorService> mExecutorMap;

    @Deprecated
    public static synchronized ExecutorService getSingleExecutor(String name) {
        if (mExecutorMap == null) {
            mExecutorMap = new HashMap<>();
        }

        ExecutorService executor = mExecutorMap.get(name);
        if (null == executor) {
            executor = ExecutorUtils.newSingleThreadExecutor();
            mExecutorMap.put(name, executor);
        }
        return executor;
    }

    @Deprecated
    public static void singleExecuteNewTask(String name, Runnable runnable) {
        getSingleExecutor(name).execute(runnable);
    }

    @Deprecated
    public static Thread newThread(final Runnable runnable) {
        // The thread is returned unstarted; the caller must call start.
        return new Thread(runnable);
    }

    //IPrepare在线程池中执行耗时操作 IAction在UI线程中拿到结果更新UI

    /**
     * 先声明  需要传入一个函数式接口因此用匿名内部类
     */
    public static <T> MyCompose<T> call(IPrepare<T> prepare) {
        MyCompose<T> compose = new MyCompose<>();
        // Only stores the IPrepare; nothing runs until post is called on the returned compose.
        compose.prepare(prepare);
        return compose;
    }

    /**
     * 再发表 这里需要传入一个函数式接口因此用匿名内部类
     */
    public static class MyCompose<T> {
        private IPrepare<T> mPrepare;
        public void prepare(IPrepare<T> prepare) {
            mPrepare=prepare;
        }

        public IPrepare<T> getPrepare() {
            return mPrepare;
        }
        public void post(IAction<T> action) {
            // Each post runs prepare again on a pool thread, then posts the result to the main
            // thread; if prepare throws, action is never called.
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final T result = mPrepare.prepare();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            action.action(result);
                        }
                    });
                }
            });
        }

    }

    public interface IPrepare<T> {
        T prepare();
    }

    public interface IAction<T> {
        void action(T result);
    }

    /**
     * 切换线程的方法
     */
    private static Handler mainHandler=new Handler(Looper.getMainLooper());
    public static void switchTo(final String name,final Runnable task) {
        // Tells the main thread apart by its name. From any other thread, the submit is posted to
        // the main looper first, so it waits until the main thread handles that message.
        if("main".equals(Thread.currentThread().getName())) {
            getSingleExecutor(name).execute(task);
        }else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getSingleExecutor(name).execute(task);
                }
            });
        }
    }

}
