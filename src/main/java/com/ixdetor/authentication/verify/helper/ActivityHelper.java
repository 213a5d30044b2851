/*
 * Wraps a FragmentActivity so callers can get its support FragmentManager only while the activity
 * is live. Once onDestroy is called, the helper stays marked as destroyed.
 */
package com.ixdetor.authentication.verify.helper;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 对Activity生命周期的辅助类
 *
 */

public class ActivityHelper {

  private FragmentActivity fragmentActivity;
  private boolean destroyFlag;

  public ActivityHelper(FragmentActivity fragmentActivity) {
    this.fragmentActivity = fragmentActivity;
  }

  public void onDestroy()
  {
    destroyFlag = true;
  }

  public FragmentManager getFragmentManager() {
    // Returns null after onDestroy, when there is no activity, or while the activity is finishing,
    // so every caller must check for null.
    if (!destroyFlag && fragmentActivity != null && !fragmentActivity.isFinishing()) {
      return fragmentActivity.getSupportFragmentManager();
    } else {
      return null;
    }
  }
}
