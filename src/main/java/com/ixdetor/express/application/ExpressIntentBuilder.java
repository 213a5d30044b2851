/*
 * Supplies the intents the shared business layer asks for: login opens the login/register screen,
 * and a complaint opens the phone dialer with the service number filled in.
 */
package com.ixdetor.express.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentadex.commonbusiness.intent.IntentBuilder;
import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;

/**
 * 专线版提供给 commonbusiness 的页面跳转（IntentAdapter）
 */
public class ExpressIntentBuilder implements IntentBuilder {

    @Override
    public Intent login(Context context) {
        return LoginRegisterActivity.buildIntent(context);
    }

    /**
     * 专线版没有投诉页面，投诉由客服受理：打开拨号盘，填好客服电话
     */
    @Override
    public Intent complainAboutUser(Context context, String mobile) {
        // ACTION_DIAL only fills in the number; the user still places the call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ServiceCall.getServiceCall()));
    }
}
