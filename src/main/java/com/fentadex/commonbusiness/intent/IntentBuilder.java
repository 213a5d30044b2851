package com.fentadex.commonbusiness.intent;

import android.content.Context;
import android.content.Intent;

/**
 * 由宿主应用提供的页面跳转 Intent
 */
public interface IntentBuilder {

    /**
     * 登录页
     */
    Intent login(Context context);

    /**
     * 投诉用户页
     */
    Intent complainAboutUser(Context context, String mobile);
}
