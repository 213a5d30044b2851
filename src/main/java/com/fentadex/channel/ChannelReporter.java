/*
 * Logs and records the app's version code once per version, saving it in the channel_sp preference
 * store when a non-empty channel name is available. report creates the store lazily under the
 * token lock. It must run before the private getter and setter, because they assume the store
 * exists.
 */
package com.fentadex.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ChannelTools;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.logger.LogUtils;

public class ChannelReporter {

    private static final String KEY_LAST_REPORT_VERSION = "key_last_report_version";
    private static final String CHANNEL_SP = "channel_sp";
    @SuppressLint("StaticFieldLeak")
    private static PreferenceStorage preferenceStorage;
    private static Object token = new Object();

    public static void report(Context context) {
        synchronized (token) {
            if (preferenceStorage == null) {
                preferenceStorage = new PreferenceStorage(context, CHANNEL_SP);
            }
        }
        // The last saved version defaults to 0; with 120 already saved, a second call while the
        // version code is 120 only logs and returns.
        if (getAppVersion(context) == getLastReportVersion(context)) {
            LogUtils.i("reported:" + getAppVersion(context));
            return;
        }
        String channelName = ChannelTools.getChannel();
        // An empty channel name returns without saving, so a later call tries again.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        LogUtils.i("report:" + getAppVersion(context));
        setLastReportVersion(context);
    }

    private static int getAppVersion(Context context) {
        return AppVersionMgr.getVerCode(context);
    }

    private static int getLastReportVersion(Context context) {
        synchronized (token) {
            return preferenceStorage.getInteger(KEY_LAST_REPORT_VERSION, 0);
        }
    }

    private static void setLastReportVersion(Context context) {
        synchronized (token) {
            preferenceStorage.putInteger(KEY_LAST_REPORT_VERSION, getAppVersion(context));
        }
    }
}
