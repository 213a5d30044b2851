/*
 * Tracks live activities as weak references in a list ordered by recency, with the most recently
 * created or resumed activity at the end. register hooks the application's lifecycle callbacks:
 * creation and resume call push, and destruction calls remove. getCurrent scans from the end for
 * the first activity that has not been collected. Every list access runs in a method synchronized
 * on the single instance.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已创建、未销毁的 Activity，栈顶为当前 Activity
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Weak references let a destroyed activity be collected even if its destroy callback never
     * arrives; remove prunes entries that have been cleared.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private Application registeredApp;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    synchronized void register(Application application) {
        // Registering the same application again would add a second callback, so repeat calls
        // return early; a different application clears the stack before hooking in.
        if (registeredApp == application) {
            return;
        }
        registeredApp = application;
        stack.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 回到前台的 Activity 移到栈顶
                push(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    private synchronized void push(Activity activity) {
        // Removing first keeps each activity in the list at most once, so a resume moves it to the
        // end instead of adding a duplicate.
        remove(activity);
        stack.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also drops entries whose activity was collected, so dead references do not build up.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 当前（最近恢复或创建）的 Activity，没有时返回 null
     */
    public synchronized Activity getCurrent() {
        // Walks from the end and skips collected entries; for example, with [A, B collected] it
        // returns A.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }
}
