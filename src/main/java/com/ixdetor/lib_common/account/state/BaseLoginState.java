/*
 * Default behaviour for a user who is logged in but whose audit status was not consulted.
 * checkLoginState hands a BaseLoginState to callers after the token check succeeds, and the four
 * audit-status states extend it. Message, history and H5 jumps open their targets directly. The
 * invite, call, Mine and publish actions do nothing here unless a subclass overrides them.
 */
package com.ixdetor.lib_common.account.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixdetor.lib_common.message.ui.activity.MessageActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.web.ui.WebviewActivity;

public class BaseLoginState implements UserState {

    /**
     * Left empty on purpose: LogInContext's success path builds the invite share panel itself
     * rather than calling this method.
     */
    @Override
    public void jumpInvitePage(Context context, String sourcePage) {

    }

    @Override
    public void jumpMessage(Context context, String sourcePage) {
        if (context != null) {
            context.startActivity(MessageActivity.buildIntent(context));
        }
    }

    @Override
    public void jumpHis(Context context, String sourcePage, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void call(Context context, String phoneNumber, long cargoOrLineId, String sourcePage) {

    }

    @Override
    public void jumpPageInMine(Context context, boolean jumpToWallet, String url) {

    }

    @Override
    public void jumpH5PageNeedLogin(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(WebviewActivity.buildIntent(context, url));
        }
    }

    @Override
    public void sendCargoOrExpress(Context context, View rootView, boolean isFirstTimeJudge) {

    }

    /**
     * Opens the auth page through the router, but only when the context is an Activity. Any other
     * context, including null, starts nothing.
     */
    protected void jumpToAuth(Context context) {
        if (context instanceof Activity) {
            Intent intent = RouterManager.route(context, UriFactory.auth());
            context.startActivity(intent);
        }
    }
}
