/*
 * Checks login through LoginCookies and, when logged out, also starts the login screen. A false
 * result therefore means navigation has already begun, and the caller should just stop its action.
 */
package com.fentadex.commonbusiness.subscribe.utils;

import android.content.Context;
import android.content.Intent;

import com.fentadex.business.login.LoginCookies;
import com.fentadex.commonbusiness.intent.IntentAdapter;

public class SubscribeLoginUtils {
  /**
   * 判断登录状态，未登录则打开登录页
   *
   * @param context context
   * @return 是否登录
   */
  public static boolean isLogin(Context context) {
    boolean isLogin = LoginCookies.isLogin();
    if (!isLogin) {
      Intent intent = IntentAdapter.get().login(context);
      context.startActivity(intent);
    }
    return isLogin;
  }
}
