/*
 * Lets slow work run on a successful response body off the calling thread before the wrapped
 * callback sees the response. onResponse hands the body to the extra job on a shared cached thread
 * pool, then posts the wrapped onResponse to the Handler built in the constructor. With no job, an
 * unsuccessful response or a null body, it forwards at once on the current thread, and onFailure
 * forwards straight through.
 */
package com.fentadex.logistics.restful;

import android.os.Handler;
import android.os.Looper;

import com.fentadex.logistics.intf.Consumer;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.concurrent.ExecutorService;

/**
 * 在原来的基础上封装一层, 可以定义接管耗时操作, 从而不影响到UI.
 */
public class ExtraJobCallback<T> implements Callback<T> {
    private static final ExecutorService executor = ExecutorUtils.cachedThreadExecutor();
    private Callback<T> callback;
    private Consumer<T> extraJob;
    private Handler handler;

    public ExtraJobCallback(Callback<T> intercepted, Consumer<T> job) {
        this.callback = intercepted;
        this.extraJob = job;
        // Binds to the constructing thread's Looper, or to the main one if that thread has none,
        // so the delayed onResponse runs on the thread that created this wrapper.
        handler = new Handler(Looper.myLooper() == null ?
                Looper.getMainLooper() : Looper.myLooper());
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        if (extraJob != null && response.isSuccessful() && response.body() != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    extraJob.accept(response.body());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 在出发线程下面执行
                            if (callback != null) {
                                callback.onResponse(call, response);
                            }
                        }
                    });
                }
            });
        } else if (callback != null) {
            callback.onResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callback != null) {
            callback.onFailure(call, t);
        }
    }
}
