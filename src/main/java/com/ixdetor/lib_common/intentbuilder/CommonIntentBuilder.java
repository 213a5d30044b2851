package com.ixdetor.lib_common.intentbuilder;

import android.content.Context;
import android.content.Intent;

import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.web.ui.WebviewActivity;

/**
 * 前往本地、远程module可以使用此类方法
 *
 */

public class CommonIntentBuilder {

    //==================================================================================和lib_common相关================================================================================

    private static CommonIntentBuilder sInstance;

    protected CommonIntentBuilder() {

    }

    public static CommonIntentBuilder get() {
        if (sInstance == null) {
            sInstance = new CommonIntentBuilder();
        }
        return sInstance;
    }

    public Intent loginregister(Context context) {
        return LoginRegisterActivity.buildIntent(context);
    }

    public Intent webview(Context context, String url) {
        return WebviewActivity.buildIntent(context, url);
    }

    public Intent auth(Context context) {
        return VerifyActivity.buildIntent(context);
    }

}
