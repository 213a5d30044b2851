/*
 * Receives a network result and forwards it to an IDataStream, holding it while inactive and
 * forwarding it on activate. Each of data, error and complete is forwarded at most once per
 * result: a new result clears the dispatched flags, and forwarding sets them. Data or error always
 * comes before complete.
 */
package com.fentadex.logistics.network.live;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;

/**
 * 让观察者变的有生命：
 *      为了解决生命周期的问题而包装的Callback类, 通过增加生命状态来限制回调的正常执行，并将回调中的信息
 *      转发给dataStream。当观察者未激活时，回调结果被暂存，等到观察者被激活时再转发。
 */
public class LiveCallback<T> extends YmmBizCallback<T> implements LifeCycle, IDataStream<T> {

    private IDataStream<T> dataStream;

    /**
     * 是否正常开启回调
     * 当为true时：回调正常执行，为false时：回调被暂存，等待下次正常开启回调时执行
     */
    private boolean isSubscribed = true;

    private T cachedData;

    private ErrorInfo errorInfo;

    private boolean isDataDispatched;

    private boolean isErrorDispatched;

    private boolean isCompleteDispatched;

    public LiveCallback(){
    }

    public LiveCallback(IDataStream<T> dataStream) {
        this.dataStream = dataStream;
    }

    public void setDataStream(IDataStream<T> dataStream) {
        this.dataStream = dataStream;
    }

    @Override
    public final void onBizSuccess(T t) {
        isDataDispatched = false;
        // Clearing the flags lets this new result through even after an earlier one was
        // dispatched.
        isCompleteDispatched = false;
        if (isSubscribed) {
            onPostData(t);
            onPostComplete();
        } else {
            cachedData = t;
        }
    }

    @Override
    public final void onError(Call<T> call, ErrorInfo error) {
        isErrorDispatched = false;
        isCompleteDispatched = false;
        if (isSubscribed) {
            onPostError(error);
            onPostComplete();
        } else {
            errorInfo = error;
            // Dropping any stored data makes this error the one replayed on the next activate.
            cachedData = null;
        }
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    @Override
    public void inactivate() {
        isSubscribed = false;
    }

    @Override
    public void activate() {
        isSubscribed = true;
        // Stored values are not cleared after replay; the flags keep a repeated activate from
        // posting them again. With nothing stored, complete is still posted, so an activate before
        // any result completes at once. A result arriving later resets the flag and completes
        // again.
        if (cachedData != null) {
            onPostData(cachedData);
            onPostComplete();
        } else if (errorInfo != null) {
            onPostError(errorInfo);
            onPostComplete();
        } else {
            onPostComplete();
        }
    }

    @Override
    public void onPostData(T data) {
        // The flag is set before the stream is checked, so with no stream set, the data is still
        // marked as delivered and dropped.
        if (!isDataDispatched) {
            isDataDispatched = true;
            if (dataStream != null) {
                dataStream.onPostData(data);
            }
        }
    }

    @Override
    public void onPostError(ErrorInfo errorInfo) {
        if (!isErrorDispatched) {
            isErrorDispatched = true;
            if (dataStream != null) {
                dataStream.onPostError(errorInfo);
            }
        }
    }

    @Override
    public void onPostComplete() {
        if (!isCompleteDispatched) {
            isCompleteDispatched = true;
            if (dataStream != null) {
                dataStream.onPostComplete();
            }
        }
    }
}
