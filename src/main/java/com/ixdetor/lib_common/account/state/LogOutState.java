/*
 * Reactions for a user with no login session: every action opens LoginRegisterActivity. Most
 * actions also pass a string tag and the source page, so that screen receives which action started
 * it. A null context makes every method do nothing.
 */
package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;

public class LogOutState implements UserState {
    @Override
    public void jumpInvitePage(Context context, String sourcePage) {
        if (context != null) {
            context.startActivity(LoginRegisterActivity.buildIntent(context, "jump_to_invite", sourcePage));
        }
    }

    @Override
    public void jumpMessage(Context context, String sourcePage) {
        if (context != null) {
            context.startActivity(LoginRegisterActivity.buildIntent(context, "jump_to_message", sourcePage));
        }
    }

    @Override
    public void jumpHis(Context context, String sourcePage, Intent intent) {
        if (context != null) {
            // The target intent passed in is not forwarded; only the jump_to_his tag and the
            // source page reach the login screen.
            context.startActivity(LoginRegisterActivity.buildIntent(context, "jump_to_his", sourcePage));
        }
    }

    @Override
    public void call(Context context, String phoneNumber, long lineOrCargoId, String sourcePage) {
        if (context != null) {
            context.startActivity(LoginRegisterActivity.buildIntent(context, "call_after_audit_passed", sourcePage));
        }
    }

    //Mine页面
    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {
        if (context != null) {
            // Mine and H5 jumps both open login with no tag, so the wallet flag and the URL are
            // dropped.
            context.startActivity(LoginRegisterActivity.buildIntent(context));
        }
    }

    //更多地方的H5页面
    @Override
    public void jumpH5PageNeedLogin(Context context, String url) {
        if (context != null) {
            context.startActivity(LoginRegisterActivity.buildIntent(context));
        }
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean needWaitToast) {
        // A true flag suppresses the login screen entirely. A false flag opens it tagged
        // auth_after_login, with no source page.
        if (!needWaitToast && context != null) {
            context.startActivity(LoginRegisterActivity.buildIntent(context, "auth_after_login"));
        }
    }
}
