/*
 * Ignores business results and any errors reaching onError, while special HTTP errors are still
 * handled by YmmBizCallback.interceptError.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.network.core.Call;

public class YmmSilentCallback<T> extends YmmBizCallback<T> {

    @Deprecated
    public YmmSilentCallback(Context ctx) {
        super(ctx);
    }

    public YmmSilentCallback() {
    }


    @Override
    public void onBizSuccess(T t) {

    }

    @Override
    public void onError(Call<T> call, ErrorInfo error) {

    }
}
