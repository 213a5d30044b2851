/*
 * Core of an activity invoke: each call picks a fresh request code, builds the request Intent,
 * remembers the callback and starts the activity. A result fed back through setResult is accepted
 * only when its request code matches the latest one. It is then turned into a Result by
 * createResult and passed to the callback.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;
import android.content.Intent;

/**
 * activity invoke的基础部分
 * 封装onInvoke
 */
public abstract class ActivityInvokeBase<Result> extends ActivityInvoke<Result> {

    /**
     * Static, so request codes are distinct across all instances until the counter wraps.
     */
    private static int requestCodeNumber = 0;

    private int requestCode;
    private int resultCode;
    private Result result;
    private Intent requestData;
    private Intent resultData;

    @Override
    public void invoke(Context invoker, InvokeCallback<Result> callback) {
        // Clearing the old result first makes getResult return null while this request is pending.
        result = null;
        requestCode = createRequestCode();
        requestData = createRequest();
        this.callback = callback;
        onInvoke(invoker, requestData, requestCode);
    }

    protected int createRequestCode() {
        // The mask keeps codes within 0..65535; after 65535 the next code is 0, since 65536 &
        // 0xffff is 0.
        return (++requestCodeNumber) & 0xffff;
    }

    protected void onInvoke(Context invoker, Intent requestData, int requestCode) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the activity.
        invoker.startActivity(requestData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    protected abstract Intent createRequest();

    protected abstract Result createResult(int resultCode, Intent resultData);


    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getRequestData() {
        return requestData;
    }

    public Intent getResultData() {
        return resultData;
    }

    @Override
    public Result getResult() {
        return result;
    }

    private InvokeCallback<Result> callback;

    @Override
    public boolean setResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code is left untouched and reported as unhandled, so the
        // caller can offer it elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }
        this.resultCode = resultCode;
        this.resultData = data;
        result = createResult(resultCode, data);
        if (callback != null)
            callback.onResult(this, result);
        return true;
    }

    @Override
    public boolean isSuccess(Result result) {
        return result != null;
    }
}
