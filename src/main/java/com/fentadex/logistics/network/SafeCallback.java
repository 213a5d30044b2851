/*
 * Wraps a business network callback so that results arriving while the owning screen is inactive
 * are held until activate is called again. onBizSuccess and onError either deliver at once through
 * onPostData or onPostError, or store the result. activate replays a stored result, and the
 * dispatched flags stop the same result from being replayed twice.
 */
package com.fentadex.logistics.network;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;

/**
 * 为了解决生命周期的问题而包装的Callback类。
 *
 * 方案：activity/fragment的生命周期回调时Callback也获得了生命周期回调。
 * 当完成回调时，如果activity/fragment并不在生命周期内，
 * 那么Callback会记住这次回调，等到下一次activity/fragment重新活跃起来时才真正执行回调
 *
 * 注意：如果下一次activity/fragment没有重新活跃，那么这个回调永远不会执行。
 * 比如启动一个activity请求服务器拉取数据，在返回前切到后台，界面关闭，则网络请求的结果不会被收到。
 *
 */
@Deprecated
public class SafeCallback<T> extends YmmBizCallback<T> implements LifeCycle {

    /**
     * 是否正常开启回调
     * 当为true时：回调正常执行，为false时：回调被暂存，等待下次正常开启回调时执行
     */
    private boolean isSubscribed = true;

    private T cachedData;

    private ErrorInfo errorInfo;

    private boolean isDataDispatched;

    private boolean isErrorDispatched;

    private Call<T> call;

    protected Context context;

    public SafeCallback(Context activity) {
        super(activity);
        context = activity;
    }

    @Override
    public final void onBizSuccess(T t) {
        // Reset first so the new result counts as undelivered, even if an earlier one was already
        // posted.
        isDataDispatched = false;
        if (isSubscribed) {
            onPostData(t);
            isDataDispatched = true;
        } else {
            cachedData = t;
        }
    }

    @Override
    public final void onError(Call<T> call, ErrorInfo error) {
        isErrorDispatched = false;
        if (isSubscribed) {
            onPostError(call, error);
            isErrorDispatched = true;
        } else {
            // The call is kept with the error because onPostError needs both when it is replayed
            // from activate.
            this.call = call;
            errorInfo = error;
        }
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * True only for an Activity that is not finishing; any other Context, including null, gives
     * false.
     */
    protected boolean isContextAvailable() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return false;
    }

    @Override
    public void inactivate() {
        isSubscribed = false;
    }

    @Override
    public void activate() {
        isSubscribed = true;
        // Data takes priority, so if both a result and an error were stored, only the data is
        // replayed. The stored values stay set after replay, and only the dispatched flag keeps
        // the next activate from posting them again.
        if (cachedData != null && !isDataDispatched) {
            onPostData(cachedData);
            isDataDispatched = true;
        } else if (errorInfo != null && !isErrorDispatched) {
            onPostError(call, errorInfo);
            isErrorDispatched = true;
        }
    }

    /**
     * Empty hook for subclasses, called for successful data whether it is delivered at once or
     * replayed.
     */
    public void onPostData(T data) {

    }

    /**
     * Defaults to the base class error handling; an override replaces it unless it calls super.
     */
    public void onPostError(Call<T> call, ErrorInfo errorInfo) {
        super.onError(call, errorInfo);
    }
}
