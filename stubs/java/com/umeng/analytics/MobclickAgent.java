// Stand-in for Umeng analytics (com.umeng.analytics), written from the app's calls: records sessions, page durations and events in memory (and logs them when UMConfigure's log is on).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records stay in this process's memory and are never uploaded, unlike Umeng analytics, which
 * sends sessions, page durations and events to its servers.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final String TAG = "MobclickAgent";
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();
    private static EScenarioType sScenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean sActivityDurationTrack = true;

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    /** 关闭后 onResume/onPause 不再自动把 Activity 当作页面统计，页面由 onPageStart/onPageEnd 给出 */
    public static void openActivityDurationTrack(boolean open) {
        sActivityDurationTrack = open;
    }

    public static void onResume(Context context) {
        record("session_resume " + context.getClass().getName());
        if (sActivityDurationTrack) {
            onPageStart(context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (sActivityDurationTrack) {
            onPageEnd(context.getClass().getName());
        }
        record("session_pause " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        synchronized (PAGE_STARTS) {
            PAGE_STARTS.put(pageName, System.currentTimeMillis());
        }
        record("page_start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Long start;
        synchronized (PAGE_STARTS) {
            start = PAGE_STARTS.remove(pageName);
        }
        record("page_end " + pageName + (start == null ? "" : " " + (System.currentTimeMillis() - start) + "ms"));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + " " + (map == null ? "{}" : new HashMap<>(map).toString()));
    }

    /** 已记录的统计（会话、页面时长、事件），按发生顺序 */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    private static void record(String line) {
        RECORDS.add(line);
        if (UMConfigure.isDebugLog()) {
            Log.d(TAG, sScenarioType + " " + line);
        }
    }
}
