// Stand-in for the iFlytek statistics SDK (com.iflytek.sunflower), written from the app's calls: logs the speech page and event statistics.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {

    private static final String TAG = "FlowerCollector";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page_start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page_end " + pageName);
    }

    private static String name(Context context) {
        return context == null ? "" : context.getClass().getName();
    }
}
