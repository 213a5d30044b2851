/*
 * Logged-in state whose audit is still under review. Calling and the Mine page only show a
 * one-button notice that review is in progress, and publishing shows it only when the flag is
 * false. All other actions keep BaseLoginState's behaviour.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.ixdetor.lib_common.R;

public class LoginAuthInProgressState extends BaseLoginState {
    @Override
    public void call(Context context, String phoneNumber, long cargoOrLineId, String sourcePage) {
        showAuthInProgressDialog(context);
    }

    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {
        showAuthInProgressDialog(context);
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast) {
        if(! needWaitToast){
            showAuthInProgressDialog(context);
        }
    }

    private void showAuthInProgressDialog(final Context context) {
        XWAlertDialog.simpleAlert(context, context.getString(R.string.common_auth_in_progress_notice)).show();
    }
}
