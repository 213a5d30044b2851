/*
 * Logged-in state with no auth submitted yet. Calling, the Mine page and publishing with a false
 * flag send the user to the auth page, which jumpToAuth opens only from an Activity context.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.view.View;

public class LoginUnAuthedState extends BaseLoginState {
    @Override
    public void call(Context context, String phoneNumber, long cargoOrLineId, String sourcePage) {
        jumpToAuth(context);
    }

    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {
        jumpToAuth(context);
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast) {
        if(!needWaitToast){
            jumpToAuth(context);
        }
    }
}
