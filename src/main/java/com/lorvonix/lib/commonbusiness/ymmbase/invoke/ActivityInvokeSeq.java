/*
 * Runs two activity invokes in sequence: the first one's result goes to a route that builds the
 * second invoke, and the second one's result is reported to the caller. Each instance keeps the
 * context and callback from its latest invoke, plus the second invoke built from the last
 * successful first result. Results arriving through setResult are offered to the second invoke
 * before the first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;
import android.content.Intent;

/**
 * 两次A流程，先做A，结果给B route.route出A Invoke来做
 *
 * @watchOut
 * 上游Invoke与下游Route如果是一对多，即某个Invoke只属于某个Router，那么要保证
 * secondInvoke只接受firstInvoke构建的，而不是重复execute构建的，因为发送之后可能还持有
 * 没有处理完的结果回调。这会导致这次请求结果返回时，上次的secondInvoke同时也会收到结果回调
 *
 */
public class ActivityInvokeSeq<Param, Result> extends ActivityInvoke<Result> {


    private ActivityInvoke<Result> secondInvoke;
    private ActivityRoute<Param, Result> route;
    private ActivityInvoke<Param> firstInvoke;
    private Context invoker;
    /**
     * True for combine: a failed second result reruns the first step instead of being reported.
     */
    private boolean isCombined;


    public ActivityInvokeSeq(ActivityInvoke<Param> invoke
            , ActivityRoute<Param, Result> route
            , boolean isCombined) {
        this.firstInvoke = invoke;
        this.route = route;
        this.isCombined = isCombined;
    }

    @Override
    public void invoke(Context invoker, InvokeCallback<Result> callback) {
        this.invoker = invoker;
        this.callback = callback;
        firstInvoke.invoke(invoker, firstCallback);
    }

    InvokeCallback<Result> secondCallback = new InvokeCallback<Result>() {
        @Override
        public void onResult(Invoke<?, Result> invoke, Result result) {
            // With combine, a failure goes back to the first invoke with the same context and
            // callback, so the chain repeats until the second step succeeds or the first fails.
            if (isCombined
                    && !secondInvoke.isSuccess(result)) {
                //流程没有跑通，第一级逻辑要重做，不是直接做第二级的
                firstInvoke.invoke(invoker, firstCallback);
            } else {
                notifyResult(result);
            }
        }
    };

    InvokeCallback<Param> firstCallback = new InvokeCallback<Param>() {
        @Override
        public void onResult(Invoke<?, Param> invoke, Param result) {
            // The || short-circuits, so the route runs only after a successful first result and
            // only then replaces secondInvoke; a failed first result or a null route reports null.
            if (!firstInvoke.isSuccess(result)
                    || ((secondInvoke = route.route(result)) == null)) {
                notifyResult(null);
            } else {
                secondInvoke.invoke(invoker, secondCallback);
            }

        }
    };

    private InvokeCallback<Result> callback;

    @Override
    public Result getResult() {
        return secondInvoke == null ? null : secondInvoke.getResult();
    }

    @Override
    public boolean setResult(int requestCode, int resultCode, Intent resultData
    ) {
        // The second invoke gets the first chance; the first invoke sees the result only when the
        // second is absent or does not claim it.
        return (secondInvoke != null && secondInvoke.setResult(requestCode, resultCode, resultData))
                || firstInvoke.setResult(requestCode, resultCode, resultData);
    }

    @Override
    public boolean isSuccess(Result result) {
        return secondInvoke != null && secondInvoke.isSuccess(result);
    }

    private void notifyResult(Result result) {
        if (callback != null)
            callback.onResult(this, result);
    }


}
