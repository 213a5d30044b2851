/*
 * Process-wide holder: init stores the Context statically and resets the badge counter, and
 * getInstance lazily creates one shared instance whose map keeps string parameters by key.
 * getContext returns null until init has run.
 */
package com.ixdetor.lib_common.application;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonApplication {

    public static int mPushBadgeNum = 0;

    private static Context mContext;

    private static CommonApplication mApplication;

    private Map<String, String> map = new HashMap<>();

    public static void init(Context context) {
        mContext = context;
        mPushBadgeNum = 0;
    }

    public static CommonApplication getInstance() {
        if (mApplication == null) {
            mApplication = new CommonApplication();
        }
        return mApplication;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null for a key that was never put or was deleted.
     */
    public String getParam(String key) {
        return map.get(key);
    }

    public void putParam(String key, String value) {
        map.put(key, value);
    }

    public void delParam(String key) {
        map.remove(key);
    }
}
