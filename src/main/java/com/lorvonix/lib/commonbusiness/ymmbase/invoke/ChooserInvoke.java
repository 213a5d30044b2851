/*
 * Lets the user pick one of several activity invokes and runs it, reusing that pick on later calls
 * unless alwaysChoose is set. The chooser reports its pick through the listener, which stores it
 * and invokes it with the context and callback saved by the latest invoke call. Results, success
 * checks and getResult all go to the chosen invoke, and report nothing while none is chosen.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;
import android.content.Intent;

import com.lorvonix.lib.commonbusiness.ymmbase.chooser.IChooser;

public class ChooserInvoke<T extends ActivityInvoke<Result>, Result> extends ActivityInvoke<Result> {


    private IChooser<T> chooser;
    private Context invoker;
    private boolean alwaysChoose;

    public ChooserInvoke(IChooser<T> chooser, boolean alwaysChoose) {
        this.chooser = chooser;
        this.alwaysChoose = alwaysChoose;
    }

    public ChooserInvoke(IChooser<T> chooser) {
        this(chooser, false);
    }

    @Override
    public void invoke(Context invoker, InvokeCallback<Result> callback) {
        this.invoker = invoker;
        this.callback = callback;
        if (alwaysChoose || chosen == null)
            chooser.show(chooseListener);
        else
            chosen.invoke(invoker, callback);
    }

    private IChooser.OnChooseListener<T> chooseListener = new IChooser.OnChooseListener<T>() {
        @Override
        public void onChoose(IChooser<T> chooser, T chosen) {
            // A null pick is stored too, clearing any earlier choice so that the next invoke shows
            // the chooser again.
            ChooserInvoke.this.chosen = chosen;
            if (chosen != null)
                chosen.invoke(invoker, callback);
        }
    };

    private InvokeCallback<Result> callback;
    private ActivityInvoke<Result> chosen;

    @Override
    public Result getResult() {
        return chosen == null ? null : chosen.getResult();
    }


    public boolean isSuccess(Result result) {
        return chosen != null
                && chosen.isSuccess(result);
    }

    /**
     * @return 是否处理了result, true 已处理，false 未处理
     */
    public boolean setResult(int requestCode, int resultCode, Intent resultData) {
        return chosen != null && chosen.setResult(requestCode, resultCode, resultData);
    }

}
