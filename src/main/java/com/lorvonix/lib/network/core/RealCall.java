/*
 * Wraps a Retrofit call, hands enqueue callbacks to an Executor that by default posts to the
 * Android main looper, and wraps results in the library's Response and Request types. The enqueue
 * overload taking a live view ties the call to a support Fragment or an Activity: an inactive
 * owner cancels the call at once, and an active one gets a destroy listener that cancels it later.
 * Executed and canceled state live only in the raw call, which cancel, isCanceled and isExecuted
 * delegate to.
 */
package com.lorvonix.lib.network.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;
import com.lorvonix.lib.lifecycle.interface_.FRAGMENTS;
import com.lorvonix.lib.network.core.okhttp.Request;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * @description: 请求call
 */

public class RealCall<T> implements Call<T> {

    protected retrofit2.Call<T> rawCall;

    private Executor callbackExecutor;

    /**
     * Each instance gets its own main-thread executor; a null raw call is rejected here rather
     * than failing on first use.
     */
    public RealCall(retrofit2.Call rawCall) {
        if (rawCall == null) {
            throw new IllegalArgumentException("raw call can not be null!");
        }
        this.rawCall = rawCall;
        callbackExecutor = new MainThreadExecutor();
    }

    /**
     * Must not be null, since runInCallbackThread calls it without a check; it applies to
     * callbacks dispatched after this call.
     */
    public void setCallbackExecutor(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * 同步执行
     *
     * @throws IOException
     */
    @Override
    public Response<T> execute() throws IOException {
        // Runs on the caller's thread and skips both the executor and any lifecycle binding.
        return new Response<T>(rawCall.execute());
    }

    /**
     * 异步执行
     *
     * @param callback 请求回调
     */
    @Override
    public void enqueue(final Callback<T> callback) {
        rawCall.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, final retrofit2.Response<T> response) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the executor thread: if the call was canceled after
                        // Retrofit delivered the response but before this runnable ran, for
                        // example because the owner was destroyed, the callback gets an
                        // IOException with message Canceled instead of the response.
                        if (rawCall.isCanceled()){
                            callback.onFailure(RealCall.this, new IOException("Canceled"));
                            return;
                        }
                        callback.onResponse(RealCall.this, new Response<T>(response));
                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, final Throwable t) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(RealCall.this, t);
                    }
                });
            }
        });
    }

    /**
     * Binding runs first; if it cancels the call, enqueue still runs on the canceled raw call.
     */
    @Override
    public void enqueue(Object liveView, final Callback<T> callback) {
        bindLiveView(liveView);
        enqueue(callback);
    }

    protected void bindLiveView(Object liveView) {
        // Only support-library Fragments and Activities are bound; any other object, or null,
        // leaves the call unbound.
        if (liveView != null && liveView instanceof Fragment) {
            if (!LifeCycles.isActive((Fragment) liveView)) {
                cancel();
                return;
            }
            Lifecycle.fragment().on((Fragment) liveView)
                    .with(new FRAGMENTS.OnDestroy() {
                        @Override
                        public void onDestroy(FragmentManager manager, Fragment fragment) {
                            if (!isCanceled()) {
                                cancel();
                            }
                        }
                    }).listen();
        }

        if (liveView != null && liveView instanceof Activity) {
            if (!LifeCycles.isActive((Activity) liveView)) {
                cancel();
                return;
            }

            Lifecycle.activity().on((Activity) liveView)
                    .with(new ACTIVITIES.OnDestroy() {
                        @Override
                        public void onDestroy(Activity activity) {
                            if (!isCanceled()) {
                                cancel();
                            }
                        }
                    }).listen();
        }
    }

    public void runInCallbackThread(final Runnable runnable){
        callbackExecutor.execute(runnable);
    }

    /**
     * 是否执行
     */
    @Override
    public boolean isExecuted() {
        return rawCall.isExecuted();
    }

    /**
     * 取消接口请求
     */
    @Override
    public void cancel() {
        rawCall.cancel();
    }

    /**
     * 是否取消
     */
    @Override
    public boolean isCanceled() {
        return rawCall.isCanceled();
    }

    /**
     * clone 个call
     */
    @Override
    public Call<T> clone() {
        // The clone gets a fresh raw call but the default main-thread executor and no lifecycle
        // binding, even if this call had a custom executor.
        return new RealCall<T>(rawCall.clone());
    }

    /**
     * 请求request
     */
    @Override
    public Request request() {
        return new Request(rawCall.request());
    }

    public static class MainThreadExecutor implements Executor {
        /**
         * post queues the runnable on the main message queue, so callbacks run later even when
         * enqueue was called on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
