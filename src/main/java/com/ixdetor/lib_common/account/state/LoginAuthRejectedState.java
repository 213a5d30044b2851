/*
 * Logged-in state whose audit was rejected. Calling, the Mine page and publishing with a false
 * flag show a dialog that offers to start the auth again.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.ixdetor.lib_common.R;

public class LoginAuthRejectedState extends BaseLoginState {
    @Override
    public void call(final Context context, String phoneNumber, long lineOrCargoId, String sourcePage) {
        showAuthFailedDialog(context);
    }

    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {
        showAuthFailedDialog(context);
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast) {
        if (!needWaitToast) {
            showAuthFailedDialog(context);
        }
    }

    private void showAuthFailedDialog(final Context context) {
        // The positive button calls jumpToAuth and then dismisses the dialog; the negative button
        // has no listener. From a non-Activity context the positive button only dismisses, because
        // jumpToAuth starts nothing in that case.
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.common_auth_rejected))
                .setPositiveButton(context.getString(R.string.common_auth_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToAuth(context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.ok3), null);
        builder.show();
    }
}
