/*
 * Keeps two caches: policy integers by path, and path strings by business key. Each cache is an
 * in-memory HashMap backed by a PreferenceStorage file, so values survive restarts. Updates write
 * to both layers, and reads try memory first, then fall back to storage when the entry is missing.
 * init must run before any update or get, because the storage fields start out null. All map
 * access goes through static synchronized methods, which lock on the class.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.HashMap;
import java.util.List;

public class PolicyManager {
    public static final String COMMON_PATH_KEY = "common_path";
    public static final String COMMON_POLICY_KEY = "common_policy";
    private static Context sAppContext;

    @SuppressLint("StaticFieldLeak")
    private static PreferenceStorage sPolicyStorage;


    private static HashMap<String /**path*/, Integer/**policy*/> sPolicyMap = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    private static PreferenceStorage sPathStorage;


    private static HashMap<String /**biz*/, String/**path*/> sPathMap = new HashMap<>();

    /**
     * Keeps only the application context, so a passed-in Activity is not held by the static
     * fields.
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        sPolicyStorage = new PreferenceStorage(sAppContext, "ploicy_cache");
        sPathStorage = new PreferenceStorage(sAppContext, "path_cache");
    }

    public static void enqueuePolicyTask(Runnable runnable) {
        // The runnable runs on whatever executor ExecutorUtils returns, so it does not run on the
        // caller's thread inside this method.
        ExecutorUtils.cachedThreadExecutor().execute(runnable);
    }

    /**
     * A null or empty list stores the policy under COMMON_POLICY_KEY instead. For example,
     * ["a","b"] with policy 2 sets both a and b to 2.
     */
    public static synchronized void updatePolicy(List<String> path, int policy) {
        if (CollectionUtil.isNotEmpty(path)) {
            for (String s : path) {
                sPolicyMap.put(s, policy);
                sPolicyStorage.putInteger(s, policy);
            }
        } else {
            sPolicyMap.put(COMMON_POLICY_KEY, policy);
            sPolicyStorage.putInteger(COMMON_POLICY_KEY, policy);
        }
    }

    public static synchronized int getPolicy(String path) {
        // -1 means unknown. A missing entry, or a cached -1, falls back to storage, whose default
        // is also -1.
        int cache = sPolicyMap.get(path) == null ? -1 : sPolicyMap.get(path);
        return cache == -1 ? sPolicyStorage.getInteger(path, -1) : cache;
    }

    public static synchronized int getCommonPolicy() {
        int cache = sPolicyMap.get(COMMON_POLICY_KEY) == null ? -1 : sPolicyMap.get(COMMON_POLICY_KEY);
        return cache == -1 ? sPolicyStorage.getInteger(COMMON_POLICY_KEY, -1) : cache;
    }


    public static synchronized void updatePath(String biz, String policy) {
        if (!TextUtils.isEmpty(biz)) {
            // A null or empty biz is stored under COMMON_PATH_KEY instead.
            sPathMap.put(biz, policy);
            sPathStorage.putString(biz, policy);
        } else {
            sPathMap.put(COMMON_PATH_KEY, policy);
            sPathStorage.putString(COMMON_PATH_KEY, policy);
        }

    }

    public static synchronized String getPath(String biz) {
        String cache = sPathMap.get(biz);
        // An empty cached path counts as a miss, so the storage lookup is tried next.
        return TextUtils.isEmpty(cache) ? sPathStorage.getString(biz, "") : cache;
    }

    public static synchronized String getCommonPath() {
        String cache = sPathMap.get(COMMON_PATH_KEY);
        return TextUtils.isEmpty(cache) ? sPathStorage.getString(COMMON_PATH_KEY, "") : cache;
    }


}
