/*
 * Base for actions that start an activity and later receive a result, with helpers to chain them
 * and to attach them to views. pipe and combine both wrap this invoke and a route in
 * ActivityInvokeSeq and differ only in the flag: with combine, a failed second step restarts the
 * first. The click helpers invoke using the clicked view's context.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 传递Param，获得一个Result
 *
 */
public abstract class ActivityInvoke<Result> implements Invoke<Context, Result> {

    @Override
    public void invoke(Context invoker) {
        // No callback is given, so the result is only stored or forwarded, never reported.
        invoke(invoker, null);
    }

    /**
     * Returns whether this invoke claimed the result, which lets composite invokes offer it to
     * others.
     */
    public abstract boolean setResult(int requestCode, int resultCode, Intent resultData);

    public abstract boolean isSuccess(Result result);

    /**
     * 当前invoke的结果交给route，由route创建的新对象继续invoke
     */
    public <R> ActivityInvoke<R> pipe(ActivityRoute<Result, R> route) {
        return new ActivityInvokeSeq<Result, R>(this, route, false);
    }

    /**
     * 先invoke自己，当isSucess为true的时候，则invoke创建的新对象
     */
    public <R> ActivityInvoke<R> combine(ActivityRoute<Result, R> route) {
        return new ActivityInvokeSeq<Result, R>(this, route, true);
    }

    public InvokeClick forClick() {
        return forClick(null);
    }

    public InvokeClick forClick(final InvokeCallback<Result> cl) {
        return new InvokeClick() {
            @Override
            public void onClick(View v) {
                invoke(v.getContext(), cl);
            }
        };
    }

    public InvokeLongClick forLongClick() {
        return forLongClick(null);
    }

    public InvokeLongClick forLongClick(final InvokeCallback<Result> cl) {
        return new InvokeLongClick() {
            @Override
            public boolean onLongClick(View v) {
                invoke(v.getContext(), cl);
                // Returning true marks the long click as consumed, so no normal click follows it.
                return true;
            }
        };
    }


}
