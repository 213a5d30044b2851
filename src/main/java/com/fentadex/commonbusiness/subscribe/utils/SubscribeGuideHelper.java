/*
 * Shows a one-time tip overlay pointing at a subscribe view. A default-preferences flag, which
 * starts true, gates it. prepareShowSubscribeGuide checks the activity and login state, and waits
 * for layout if the view has no size yet. showSubscribeGuide checks the flag, builds and shows the
 * guide, then sets the flag to false. The flag lives in the default preferences, not
 * subscribe_info, so SubscribeCookies.clear does not reset it.
 */
package com.fentadex.commonbusiness.subscribe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fentadex.business.login.LoginCookies;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.guide.Guide;
import com.fentadex.ymm.widget.guide.GuideBuilder;
import com.fentadex.ymm.widget.guide.SimpleComponent;

public class SubscribeGuideHelper {
  //引导参数
  public static final String PREF_KEY_SHOW_SUBSCRIBE_GUIDE = "shouldShowSubscribeViewGuide";

  public static boolean shouldShowSubscribeGuide(Context context) {
    return PreferenceManager
        .getDefaultSharedPreferences(context)
        .getBoolean(PREF_KEY_SHOW_SUBSCRIBE_GUIDE, true);
  }

  /**
   * Returns silently for a null or finishing activity or a logged-out user. targetView must not be
   * null, because its size is read at once.
   */
  public static void prepareShowSubscribeGuide(final Activity activity, final View targetView) {
    if (null == activity || activity.isFinishing() || !LoginCookies.isLogin()) {
      return;
    }
    // A zero width or height means the view has not been laid out yet, so showing is deferred to
    // the next pre-draw pass, when its bounds are known.
    if (targetView.getWidth() == 0 || targetView.getHeight() == 0) {
      // 未完成布局时，等到绘制前再显示引导
      targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // The listener removes itself first, so the guide is attempted once rather than before
          // every frame.
          targetView.getViewTreeObserver().removeOnPreDrawListener(this);
          showSubscribeGuide(activity, targetView);
          // Returning true lets that frame draw normally.
          return true;
        }
      });
    } else {
      showSubscribeGuide(activity, targetView);
    }
  }

  public static void showSubscribeGuide(final Activity activity, View targetView) {
    // The flag is checked here rather than in prepareShowSubscribeGuide, so direct callers are
    // gated too.
    if (!shouldShowSubscribeGuide(activity)) {
      return;
    }

    GuideBuilder builder = new GuideBuilder();
    builder.setTargetView(targetView)
           .setAlpha(200)
           .setOverlayTarget(false)
           .setOutsideTouchable(false)
           .addComponent(new SimpleComponent(
                   R.drawable.subscribe_tip_img,
                   4,
                   48,
                   -40,
                   10));

    Guide guide = builder.createGuide();
    guide.setShouldCheckLocInWindow(false);
    guide.show(activity);

    // The flag is cleared after the guide is shown, so it appears once until the default
    // preferences are reset.
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    sp.edit().putBoolean(PREF_KEY_SHOW_SUBSCRIBE_GUIDE, false).apply();
  }
}
