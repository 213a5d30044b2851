/*
 * Base activity that adds one reusable progress dialog, a session id regenerated on each start,
 * opt-in analytics page tracking, and a process-wide hook for wrapping the base context. The hook
 * is a static delegate read in attachBaseContext, so it only affects activities attached after
 * initContextDelegate is called. Subclasses turn on tracking by overriding isNeedTrackPage and
 * setting mTrackPageName before onResume. The cancelable and uncancelable loading methods share
 * the same dialog instance.
 */
package com.fentadex.commonbusiness.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

import java.util.UUID;

public class CommonActivity extends YmmCompatActivity {

    protected String mTrackPageName;
    private String mSessionId;

    private YmmProgressDialog ymmpd;

    /**
     * Static, so a single delegate is shared by every CommonActivity.
     */
    private static ContextDelegate sContextDelegate;

    public static void initContextDelegate(ContextDelegate contextDelegate) {
        sContextDelegate = contextDelegate;
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Does nothing once the activity is finishing; otherwise it creates the dialog on first use,
     * updates its cancelable flag, and shows it only if it is not already showing.
     */
    public void showLoading(boolean cancelable) {
        if (!isFinishing()) {
            if (ymmpd == null) {
                ymmpd = new YmmProgressDialog(this);
            }
            ymmpd.setCancelable(cancelable);
            if (!ymmpd.isShowing()) {
                ymmpd.show();
            }
        }
    }

    public void hideLoading() {
        // Any exception from dismissing is swallowed.
        if (ymmpd != null && !isFinishing()) {
            try {
                ymmpd.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Unlike showLoading, this skips the finishing and already-showing checks and also sets the
     * dialog's message.
     */
    public void showUncancelableLoading(String msg) {
        if (ymmpd == null) {
            ymmpd = new YmmProgressDialog(this);
        }
        ymmpd.setCancelable(false);
        ymmpd.setMessage(msg);
        ymmpd.show();
    }

    public void hideUncancelableLoading() {
        if (ymmpd != null && !isFinishing()) {
            // Restores the cancelable flag on the shared dialog before dismissing.
            ymmpd.setCancelable(true);
            try {
                ymmpd.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public CommonActivity getActivity() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh id on every onStart, so getSessionId returns null before the first start and a
        // new value each time the activity becomes visible again.
        mSessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return mSessionId;
    }

    @Nullable
    public Bundle getMetaData() {
        Bundle metaData = null;
        try {
            // Returns the activity's manifest meta-data, or null if none is declared or the
            // component lookup fails.
            ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(sContextDelegate != null ? sContextDelegate.createContextWrapper(newBase) : newBase);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking needs both the opt-in and a non-empty page name; onPause checks the same
        // conditions, so page start and end calls pair up as long as mTrackPageName does not
        // change in between.
        if (isNeedTrackPage() && !StringUtil.isEmpty(mTrackPageName)) {
            MobclickAgent.onPageStart(mTrackPageName);
            MobclickAgent.onResume(this);
        }
    }

    protected boolean isNeedTrackPage() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedTrackPage() && !StringUtil.isEmpty(mTrackPageName)) {
            MobclickAgent.onPageEnd(mTrackPageName);
            MobclickAgent.onPause(this);
        }
    }

    public interface ContextDelegate {
        Context createContextWrapper(Context base);
    }
}
